/*
 * Collects small helpers: reading the installed version name, opening a link through the SDK or a
 * system VIEW intent, copying text to the clipboard, and fetching the public address over HTTP.
 */
package com.l895.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.l895.sdk.SdkManager;

public class Tool {
	private static final String TAG = "JS Tool";

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.e(TAG, "getAppVersionName error: " + e);
			// Returns null, not an exception, when the package lookup fails.
			return null;
		}
	}

	public static void openUrl(Context context, String url) {
		// SdkManager.openUrl gets the first chance; a VIEW intent starts only when it answers
		// false.
		if (!SdkManager.openUrl(url)) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	public static void copyText(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * @return this device's public address as the service at l895.publicIpUrl answers it, or null
	 */
	public static String getPublicIP() {
		// The system property l895.publicIpUrl replaces the default service. The call blocks for
		// the whole request, up to the two timeouts in doGet.
		String ip = HttpTool.doGet(System.getProperty("l895.publicIpUrl", "https://api.ipify.org"));
		// trim drops the spaces or newline that a plain-text answer may end with.
		return ip == null ? null : ip.trim();
	}
}
