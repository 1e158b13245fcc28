/* Stand-in for the channel SDK's ExitNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onFailed(String message, String trace);
    void onSuccess();
}
