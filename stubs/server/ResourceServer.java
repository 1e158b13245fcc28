/*
 * Stand-in for the game's resource server and a public-IP echo, one HTTP server on loopback for
 * tests and the start. /get_resource_url.html answers config (404 while it is null); /ip answers
 * the caller's address as plain text.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ResourceServer {
    public volatile String config;
    private final HttpServer server;

    public ResourceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/get_resource_url.html", ex -> answer(ex, config));
        server.createContext("/ip", ex -> answer(ex, ex.getRemoteAddress().getAddress().getHostAddress()));
        server.start();
    }

    /** Points the app's l895.resourceUrl and l895.publicIpUrl settings at this server. */
    public void useForApp() {
        System.setProperty("l895.resourceUrl", base() + "/get_resource_url.html?tqZoneId=13");
        System.setProperty("l895.publicIpUrl", base() + "/ip");
    }

    /** "//127.0.0.1:port", as the config's indexUrl wants it. */
    public String host() {
        return "//127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http:" + host();
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
