/* Stand-in for the channel SDK's InitNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onFailed(String message, String trace);
    void onSuccess();
}
