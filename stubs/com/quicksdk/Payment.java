/*
 * Stand-in for the channel SDK's Payment singleton (billing is not rebuilt): every order answers
 * unpaid through the PayNotifier, unless a test's own call sets paid.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    public boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /**
     * Answers at once and shows no billing screen, unlike the real SDK, which opens the channel's
     * payment page.
     */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess(order.getCpOrderID(), "paid", "");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
        }
    }
}
