/*
 * Passes each Application lifecycle hook on to SdkManager, always after the framework's own super
 * call, so the SDK sees an application whose base context and state are already in place.
 */
package com.l895.main;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.l895.sdk.SdkManager;

public class MainApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SdkManager.onApplicationAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SdkManager.onApplicationCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SdkManager.onApplicationOnConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SdkManager.onApplicationOnTerminate(this);
	}
}
