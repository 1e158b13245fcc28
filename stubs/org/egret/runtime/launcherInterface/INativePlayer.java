/* Stand-in for the Egret native engine's player interface: only what MainActivity calls. */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
