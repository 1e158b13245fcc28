/* Stand-in for the channel SDK's LogoutNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onFailed(String message, String trace);
    void onSuccess();
}
