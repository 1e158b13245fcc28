/* Stand-in for the channel SDK's PayNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onCancel(String orderId);
    void onFailed(String orderId, String message, String ext);
    void onSuccess(String orderId, String message, String ext);
}
