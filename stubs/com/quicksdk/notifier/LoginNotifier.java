/* Stand-in for the channel SDK's LoginNotifier: the answers SDKAnd listens for. */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onCancel();
    void onFailed(String message, String trace);
    void onSuccess(UserInfo info);
}
