/*
 * Keeps the activity given to init in a static field and posts runnables to that activity's UI
 * thread. init must come first, or runOnMainThread throws NullPointerException.
 */
package com.l895.tool;

import android.app.Activity;

/**
 * Keeps the game's activity so that SDK and network callbacks can reach its main thread.
 */
public class PluginWrapper {
	private static Activity activity;

	public static void init(Activity act) {
		activity = act;
	}

	public static void runOnMainThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}
}
