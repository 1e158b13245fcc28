/*
 * Stand-in for the Egret native engine (a renderer, not rebuilt here). It draws nothing and runs
 * no JS: it keeps the external interfaces the game registers and what is sent to the game's JS,
 * so that tests and the start can play the game's part through callNative.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    /** Each call to the game's JS as {name, value}, oldest first. */
    public final List<String[]> sentToJs = new ArrayList<>();
    public String url;
    public boolean running;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final FrameLayout rootLayout;

    public EgretNativeAndroid(Activity activity) {
        rootLayout = new FrameLayout(activity);
    }

    public boolean checkGlEsVersion() {
        // Always true in this stub, unlike Egret, which checks the device's OpenGL ES support.
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    public void callExternalInterface(String name, String value) {
        Log.d("EgretStub", "to JS " + name + ": " + value);
        sentToJs.add(new String[] {name, value});
    }

    /** What the game's JS would do: call the native interface registered under name. */
    public void callNative(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public boolean initialize(String url) {
        this.url = url;
        running = url.startsWith("http://") || url.startsWith("https://");
        return running;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void resume() {
        // Only logs here, whereas the Egret engine resumes its game runtime and rendering.
        Log.d("EgretStub", "resume");
    }

    public void pause() {
        // Only logs here, whereas Egret pauses the running game.
        Log.d("EgretStub", "pause");
    }

    public void exitGame() {
        running = false;
    }
}
