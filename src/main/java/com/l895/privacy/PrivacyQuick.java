/*
 * Gates game start on stored consent: checkPrivacy either calls the listener at once or shows a
 * modal dialog whose buttons either save consent and continue or close the activity.
 */
package com.l895.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.l895.sdk.SdkManager;

/**
 * Asks once for consent to the user agreement and the privacy policy; the game goes on only
 * after consent.
 */
public class PrivacyQuick {
	private static final String KEY_AGREE = "isAgree";

	public interface PrivacyListener {
		void onResult();
	}

	public static void checkPrivacy(final Activity activity, final PrivacyListener listener) {
		// MainActivityTest writes this same preference file and key to skip the dialog or to bring
		// it back.
		final SharedPreferences sp = activity.getSharedPreferences("l895_privacy", Context.MODE_PRIVATE);
		// When consent is already saved, the listener runs synchronously, before checkPrivacy
		// returns, and no dialog is built.
		if (sp.getBoolean(KEY_AGREE, false)) {
			listener.onResult();
			return;
		}
		// The dialog is not cancelable, so Back or a touch outside cannot dismiss it without an
		// answer.
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("用户协议和隐私政策")
				.setMessage("请阅读并同意《用户协议》" + SdkManager.getUserAgreementUrl()
						+ " 和《隐私政策》" + SdkManager.getPrivacyAgreementUrl() + " 后开始游戏。")
				.setPositiveButton("同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sp.edit().putBoolean(KEY_AGREE, true).apply();
						listener.onResult();
					}
				})
				.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Refusal saves nothing, so the dialog returns on the next launch, and the
						// listener is never called.
						activity.finish();
					}
				}).show();
	}
}
