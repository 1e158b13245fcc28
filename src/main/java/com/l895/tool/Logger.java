/*
 * Wraps android.util.Log behind one static switch that starts open. closeLog silences d and e for
 * the whole process until openLog is called again.
 */
package com.l895.tool;

import android.util.Log;

/**
 * android.util.Log that the server config can switch off (isHideLog).
 */
public class Logger {
	private static boolean isOpen = true;

	public static void openLog() {
		isOpen = true;
	}

	public static void closeLog() {
		isOpen = false;
	}

	public static void d(String tag, String msg) {
		if (isOpen) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isOpen) {
			Log.e(tag, msg);
		}
	}
}
