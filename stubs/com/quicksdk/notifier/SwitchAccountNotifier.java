/* Stand-in for the channel SDK's SwitchAccountNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onCancel();
    void onFailed(String message, String trace);
    void onSuccess(UserInfo info);
}
