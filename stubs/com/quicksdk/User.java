/*
 * Stand-in for the channel SDK's User singleton (sign-in is not rebuilt): login signs in this
 * stand-in's one account with a new token, logout answers success; both answer through the
 * notifiers kept by QuickSDK. setGameRoleInfo keeps the last role report.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    public GameRoleInfo roleInfo;
    public boolean isCreateRole;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs in at once with a fixed account and no login screen, where the real SDK shows the
     * channel's login.
     */
    public void login(Activity activity) {
        UserInfo info = new UserInfo("10001", UUID.randomUUID().toString(), "stubuser");
        QuickSDK.getInstance().loginNotifier.onSuccess(info);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        this.isCreateRole = isCreateRole;
    }
}
