/*
 * Hosts a native game runtime in a single activity. On create it keeps the screen awake, hides the
 * system bars, configures the runtime and its script bridge, shows splash and loading overlays,
 * and then waits for the privacy check. When that check ends, permissionFinish notifies the SDK
 * manager and checkServerVo fetches a JSON config on a background thread. That config either
 * triggers an update prompt or yields the game URL, which startGame loads on the UI thread. The
 * game script calls back through named external interfaces for login, pay, logout and generic
 * actions, SDK results go back to it through the callback methods, and lifecycle events are
 * forwarded to SdkManager and the runtime.
 */
package com.l895.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.l895.privacy.PrivacyQuick;
import com.l895.sdk.SDKInterface;
import com.l895.sdk.SdkManager;
import com.l895.tool.HttpTool;
import com.l895.tool.Logger;
import com.l895.tool.PluginWrapper;
import com.l895.tool.Tool;
import com.ld895.yqsj.R;

import java.io.File;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private final String TAG = "JS MainActivity";
	/**
	 * Created in onCreate and replaced by restartGame; every bridge callback and lifecycle forward
	 * goes through whichever instance is current.
	 */
	private EgretNativeAndroid nativeAndroid;
	/**
	 * Last URL passed to startGame, kept so restartGame can load the same game without fetching
	 * the config again.
	 */
	public String mainPath;
	private View splashView;
	/**
	 * Layout params shared by the splash and hint overlays; set in addSplashView and reused by
	 * startGame when it re-adds the overlays over the runtime's root layout.
	 */
	private WindowManager.LayoutParams params;
	private String IPAddress;

	private View loadingHintView;

	private TextView textView;
	private ProgressBar myProgressBar;

	/**
	 * Guards doWakelock so the lock is taken once per foreground period; onPause clears it so the
	 * next onResume takes it again.
	 */
	private boolean isFlag;
	PowerManager.WakeLock wakelock;

	/**
	 * Raised before the app settings page is opened and lowered on the next onResume.
	 */
	private boolean isGotoSet = false;
	/**
	 * Config JSON as a string, after local fields are added and update fields removed; it is
	 * handed to the game on request.
	 */
	private String serverVoContent;

	/**
	 * Filled by checkUpdate from the config; updateUrl is read later by the update dialog's
	 * button.
	 */
	private String updateVersion;
	private String updateUrl;

	// On Android 14+ (or when forced) the runtime dex has to be read-only to be loaded
	private void checkAndroid14(boolean isForce){
		if (isForce || Build.VERSION.SDK_INT >= 34){
			// The jar sits in the app's private files directory; startGame calls this unforced
			// first, and forced only after a failed initialize.
			String path = getFilesDir().getAbsolutePath() + "/runtime-dex.jar";
			new File(path).setReadOnly();
		}
	}

	/**
	 * Takes a non-reference-counted screen-dim wake lock with a Long.MAX_VALUE timeout, so one
	 * release in onPause frees it however often it was acquired. A failure to get the lock is
	 * swallowed, but FLAG_KEEP_SCREEN_ON is still set.
	 */
	private void doWakelock() {
		if (!isFlag) {
			isFlag = true;
			try {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "mds:cn");
				wakelock.setReferenceCounted(false);
				wakelock.acquire(Long.MAX_VALUE);
			} catch (Exception e) {}
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1000) {
			checkPermissionCB(permissions, grantResults);
		}
	}

	private void checkPermissionCB(String[] permissions, int[] grantResults) {
		permissionFinish();
	}

	public void onCheckPermissions() {
	}

	/**
	 * Opens this app's system details screen from a package URI on the main thread, raising
	 * isGotoSet first so onResume can see the return from settings.
	 */
	private void gotoSet() {
		isGotoSet = true;
		final Activity act = this;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", act.getPackageName(), null);
				intent.setData(uri);
				act.startActivity(intent);
			}
		});
	}

	/**
	 * Shows a non-cancelable dialog saying the permission request failed, with one button to the
	 * settings page and one that exits; the dialog window is also made immersive.
	 */
	private void retryPermission(){
		final Activity act = this;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog retryPermissionDialog = new AlertDialog.Builder(act)
						.setCancelable(false)
						.setMessage("请求访问设备信息的权限失败。未经此许可，游戏可能无法正常启动。请授予所需的权限。")
						.setPositiveButton("去设置",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										gotoSet();
									}
								})
						.setNegativeButton("退出",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										exitGame();
									}
								}).create();

				retryPermissionDialog.show();
				setHideVirtualKey(retryPermissionDialog.getWindow());
			}
		});
	}

	/**
	 * Runs on a new thread because both the public IP lookup and the config GET block. The config
	 * URL can be overridden with the system property l895.resourceUrl. A reply whose code is not
	 * 0, or whose data is null, only logs and stops without a dialog. An empty reply or any parse
	 * exception shows the retry dialog, whose button calls this method again.
	 */
	private void checkServerVo() {
		Log.d(TAG, "check server vo");
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						checkIp();

						String str = HttpTool.doGet(System.getProperty("l895.resourceUrl", "https://resource.example/get_resource_url.html?tqZoneId=13"));
						if (str != null && str.length() > 0){
							Log.d(TAG, str);
							try {
								JSONObject jsonObject = new JSONObject(str);
								int code = jsonObject.getInt("code");
								if (code != 0){
									Log.e(TAG, "parse json code: " + code);
									return;
								}

								JSONObject data = jsonObject.getJSONObject("data");

								if (data != null){

									// Logging is set before the update check, so the setting also
									// applies when an update stops startup.
									checkHideLog(data);

									if (checkUpdate(data)){
										return;
									}

									// Local fields are added before the config is stored. The IP
									// is an empty string if the lookup failed, and an agreement
									// URL is added only when it is longer than 7 characters: 8
									// passes, 7 is skipped.
									data.put("ip", IPAddress);
									data.put("isShowSWitchAccount", "true");
									String userAgreementUrl = SdkManager.getUserAgreementUrl();
									if (userAgreementUrl != null && userAgreementUrl.length() > 7){
										data.put("userAgreement", userAgreementUrl);
									}
									String privacyAgreementUrl = SdkManager.getPrivacyAgreementUrl();
									if (privacyAgreementUrl != null && privacyAgreementUrl.length() > 7){
										data.put("privacyAgreement", privacyAgreementUrl);
									}
									serverVoContent = data.toString();

									// indexUrl carries no scheme; for example an indexUrl starting
									// with "//" plus isHttps true gives an https URL. A missing
									// isHttps or indexUrl throws, and the retry dialog is shown.
									final String url;
									boolean isHttps = data.getBoolean("isHttps");
									String indexUrl = data.getString("indexUrl");
									if (isHttps){
										url = "https:" + indexUrl;
									}else{
										url = "http:" + indexUrl;
									}

									// startGame touches views and the runtime, so it is posted to
									// the UI thread.
									runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													startGame(url);
												}
											});

								}else{
									Log.e(TAG, "parse json data is null");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "parse json error");
								onServerVoFailShow();
							}
						}else{
							Log.e(TAG, "server vo str get fail");
							onServerVoFailShow();
						}



					}
				}).start();
	}


	/**
	 * Changes logging only when the key is present; a non-boolean value throws inside, is printed,
	 * and leaves the logger as it was.
	 */
	private void checkHideLog(JSONObject data){
		try {
			if (data.has("isHideLog")){
				if (data.getBoolean("isHideLog")){
					Logger.closeLog();
				}else{
					Logger.openLog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes updateVersion and updateUrl out of data, so the game never sees them in
	 * serverVoContent. It returns true only when both exist, the installed version name can be
	 * read and the two differ; the update dialog is then shown and the caller stops. Any string
	 * mismatch counts, so installed "1.0.3" with updateVersion "1.0.2" also returns true.
	 */
	private boolean checkUpdate(JSONObject data){

		try {
			Logger.d(TAG, "check update start");
			// Both fields are reset first, so values from an earlier fetch cannot trigger an
			// update on a retry.
			updateVersion = null;
			if (data.has("updateVersion")){
				updateVersion = data.getString("updateVersion");
				data.remove("updateVersion");
				Logger.d(TAG, "updateVersion: " + updateVersion);
			}
			updateUrl = null;
			if (data.has("updateUrl")){
				updateUrl = data.getString("updateUrl");
				data.remove("updateUrl");
				Logger.d(TAG, "updateUrl: " + updateUrl);
			}
			Logger.d(TAG, "init update finish");

		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "check update parse json error");
		}

		if (updateVersion != null && updateUrl != null){
			String myVerName = Tool.getAppVersionName(this);
			if (myVerName != null && myVerName.length() > 0){
				Logger.d(TAG, "VersionName: " + myVerName);
				if (myVerName.equals(updateVersion)){
					Logger.d(TAG, "update info is equal");
				}else{
					Logger.d(TAG, "run update version:  -> " + updateVersion);
					Logger.d(TAG, "run update url:  -> " + updateUrl);
					onUpdateUIShow();
					return true;
				}
			}else{
				Logger.e(TAG, "check update myVerName is null");
			}
		}else{
			Logger.d(TAG, "no update info");
		}

		Logger.d(TAG, "check update finish");

		return false;
	}

	/**
	 * Non-cancelable dialog with a single button that opens updateUrl and then exits, so there is
	 * no way back into startup.
	 */
	private void onUpdateUIShow() {
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						AlertDialog updateDialog = new AlertDialog.Builder(MainActivity.this)
								.setCancelable(false)
								.setTitle("更新")
								.setMessage("新版本上线，请下载最新版本，继续体验吧！")
								.setPositiveButton("去更新",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												Tool.openUrl(MainActivity.this, updateUrl);
												exitGame();

											}
										}).create();

						updateDialog.show();
						setHideVirtualKey(updateDialog.getWindow());
					}
				});
	}


	/**
	 * Non-cancelable; its only button reruns checkServerVo, which starts a fresh fetch thread.
	 */
	private void onServerVoFailShow() {
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						AlertDialog serverVoDialog = new AlertDialog.Builder(MainActivity.this)
								.setCancelable(false)
								.setTitle("提示")
								.setMessage("获取服务器配置失败，请检查网络后重试！")
								.setPositiveButton("重试",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												checkServerVo();
											}
										}).create();

						serverVoDialog.show();
						setHideVirtualKey(serverVoDialog.getWindow());
					}
				});
	}

	/**
	 * Sets IPAddress to an empty string, never null, on an empty result or an exception, because
	 * checkServerVo puts it straight into the config.
	 */
	private void checkIp() {
		try {
			IPAddress = Tool.getPublicIP();
			if (IPAddress == null || IPAddress.length() <= 0) {
				IPAddress = "";
				Logger.d(TAG, "ipAddress is empty");
			} else {
				Logger.d(TAG, "ipAddress:" + IPAddress);
			}
		} catch (Exception e) {
			IPAddress = "";
			Logger.e(TAG, "check ipAddress error");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		SdkManager.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doWakelock();

		setHideVirtualKey(getWindow());

		// permitAll means calls made on the main thread, such as disk or network access, are not
		// flagged or penalized by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// PluginWrapper is initialized before SdkManager and before any runOnMainThread use in
		// this class.
		PluginWrapper.init(this);
		SdkManager.onActivityCreate(this, savedInstanceState,
				new SDKInterface.InitListener() {
					@Override
					public void callback(int i) {

					}
				});

		nativeAndroid = new EgretNativeAndroid(this);
		// Without GLES support this returns before the config, bridge, splash and privacy check,
		// so the game never starts.
		if (!nativeAndroid.checkGlEsVersion()) {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
					Toast.LENGTH_LONG).show();
			return;
		}

		// These runtime settings are applied before startGame calls initialize; restartGame
		// repeats the same values.
		nativeAndroid.config.showFPS = false;
		nativeAndroid.config.fpsLogTime = 30;
		nativeAndroid.config.disableNativeRender = false;
		nativeAndroid.config.clearCache = false;
		nativeAndroid.config.loadingTimeout = 0;
		nativeAndroid.config.immersiveMode = true;
		nativeAndroid.config.useCutout = true;
		setExternalInterfaces();


		// The overlays go up before the privacy check, so they cover the screen during the whole
		// config fetch.
		addSplashView();


		// Startup continues only from this listener, which leads to checkPermassionInit, then
		// permissionFinish, then checkServerVo.
		PrivacyQuick.checkPrivacy(this,
				new PrivacyQuick.PrivacyListener() {
					@Override
					public void onResult() {
						checkPermassionInit();
					}
				});
	}

	/**
	 * Skips any permission request and goes straight to permissionFinish on the main thread;
	 * exceptions are printed and swallowed.
	 */
	public void checkPermassionInit() {
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						try {
							permissionFinish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Tells the SDK the privacy step is done before fetching the config; reached from the privacy
	 * path and from request code 1000 results.
	 */
	public void permissionFinish(){
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						try {
							SdkManager.onPrivacyFinish();
							checkServerVo();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Initializes the runtime with the game URL, retrying once after forcing the runtime jar
	 * read-only. If both tries fail it only logs, and the splash stays up. On success the
	 * runtime's root layout replaces the content, so the splash and hint views are added again on
	 * top of it.
	 */
	private void startGame(String mainUrl)  {

		onCheckPermissions();

		checkAndroid14(false);

		Log.d(TAG, "mainUrl: " + mainUrl);

		// Stored before initialize, so restartGame can reuse it even when initialize fails.
		mainPath = mainUrl;

		if (!nativeAndroid.initialize(mainUrl)) {
			Log.d(TAG, "Initialize native failed.");
			checkAndroid14(true);
			if (!nativeAndroid.initialize(mainUrl)){
				Log.d(TAG, "Initialize native failed two.");
				return;
			}
		}

		setContentView(nativeAndroid.getRootFrameLayout());

		addContentView(splashView, params);
		addContentView(loadingHintView, params);
	}

	private void setExternalInterfaces() {

		// Registers the names the game script can call. Handlers that reach the SDK or the
		// activity post their work to the main thread; the gameStart and checkServerVo handlers
		// act directly in the callback.
		nativeAndroid.setExternalInterface("sendToNative",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String message) {
						Log.d(TAG, "Get message: " + message);
						nativeAndroid.callExternalInterface("sendToJS",
								"Get message: " + message);
					}
				}
		);
		nativeAndroid.setExternalInterface("@onState",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String message) {
						Log.d(TAG, "Get @onState: " + message);
					}
				}
		);
		nativeAndroid.setExternalInterface("@onError",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String message) {
						Log.d(TAG, "Get @onError: " + message);
					}
				}
		);

		nativeAndroid.setExternalInterface(
				"sendToNative_gameStart",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String s) {
						// Marks the end of game loading: closes any timeout dialog and hides both
						// overlays.
						Log.d(TAG, "sendToNative_gameStart");
						closeTimeOutDialog();
						if (splashView != null){
							splashView.setVisibility(View.GONE);
						}
						if (loadingHintView != null){
							loadingHintView.setVisibility(View.GONE);
						}
					}
				}
		);


		nativeAndroid.setExternalInterface(
				"sendToNative_checkServerVo",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String s) {
						Log.d(TAG, "sendToNative_checkServerVo");

						// Answers with the stored config string, or an empty string when none has
						// been stored yet.
						String serverVo = "";
						if (serverVoContent != null){
							serverVo = serverVoContent;
						}

						Log.d(TAG, "sendToJS_checkServerVo: " + serverVo);
						nativeAndroid.callExternalInterface("sendToJS_checkServerVo", serverVo);
					}
				}
		);

		nativeAndroid.setExternalInterface(
				"sendToNative_login",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String param) {
						Logger.d(TAG, "sendToNative_login: " + param);
						PluginWrapper.runOnMainThread(
								new Runnable() {
									@Override
									public void run() {
										try {
											SdkManager.onLogin(param);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}
				}
		);


		nativeAndroid.setExternalInterface(
				"sendToNative_logout",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String s) {
						Logger.d(TAG, "sendToNative_logout");
						PluginWrapper.runOnMainThread(
								new Runnable() {
									@Override
									public void run() {
										try {
											SdkManager.onLogout();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}
				}
		);

		nativeAndroid.setExternalInterface(
				"sendToNative_pay",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String param) {
						Logger.d(TAG, "sendToNative_pay: " + param);
						PluginWrapper.runOnMainThread(
								new Runnable() {
									@Override
									public void run() {
										try {
											SdkManager.onPay(param);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}
				}
		);

		nativeAndroid.setExternalInterface(
				"sendToNative",
				new INativePlayer.INativeInterface() {
					@Override
					public void callback(String param) {
						Logger.d(TAG, "sendToNative: " + param);
						PluginWrapper.runOnMainThread(
								new Runnable() {
									@Override
									public void run() {
										try {
											fromGame(param);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
					}
				}
		);

	}


	/**
	 * Posts a call into the game on the main thread, so SDK results arriving on any thread can use
	 * it; it uses whichever nativeAndroid is current when the Runnable runs.
	 */
	private void nativeCallExternalInterface(final String key, final String value){
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						nativeAndroid.callExternalInterface(key, value);
					}
				});
	}

	// onLoginCallBack
	public void onLoginCallBack(int code, String param){

		// Wraps the SDK result and sends it under sendToJS_loginCallBack; code 0 with param "abc"
		// becomes {"code":0,"param":"abc"}. A null param leaves that key out, and a JSON error is
		// rethrown unchecked.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);
			jsonObject.put("param", param);

			Logger.d(TAG, "onLoginCallBack: " + jsonObject.toString());

			nativeCallExternalInterface("sendToJS_loginCallBack", jsonObject.toString());

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

	}

	// onPayCallBack
	public void onPayCallBack(int code, String param){

		// Same shape as the login result, sent under sendToJS_payCallBack.
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", code);
			jsonObject.put("param", param);

			Logger.d(TAG, "onPayCallBack: " + jsonObject.toString());

			nativeCallExternalInterface("sendToJS_payCallBack", jsonObject.toString());

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Inflates the splash and loading-hint layouts by name through getResId and adds both as
	 * overlays; the hint shows an animated GIF through Glide. Each call creates new views, which
	 * startGame re-adds after replacing the content.
	 */
	public void addSplashView() {
		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT
		);
		params.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL | Gravity.FILL;


		splashView = LayoutInflater.from(this).inflate(getResId("layout", "splash"), null);
		loadingHintView = LayoutInflater.from(this).inflate(getResId("layout", "activity_hint"), null);
		myProgressBar = splashView.findViewById(getResId("id", "myProgressBar"));

		addContentView(splashView, params);
		addContentView(loadingHintView, params);

		ImageView gmiv = loadingHintView.findViewById(getResId("id", "gmiv"));
		Glide.with(this).asGif().load(R.drawable.loading_gif).into(gmiv);
	}

	/**
	 * Sets the splash bar to position out of length, so 30 of 120 shows a quarter; stage is not
	 * used. addSplashView must have run first, since myProgressBar is set there.
	 */
	public void splashUpdateProgress(int stage, int position, int length) {
		myProgressBar.setMax(length);
		myProgressBar.setProgress(position);
		myProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		SdkManager.onConfigurationChanged(newConfig);
	}

	/**
	 * Re-applies immersive mode and retakes the wake lock that onPause released; isFlag was
	 * cleared there, so doWakelock runs again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		nativeAndroid.resume();

		SdkManager.onResume();

		setHideVirtualKey(getWindow());

		doWakelock();

		if (isGotoSet) {
			isGotoSet = false;
		}

	}

	AlertDialog timeOutDialog;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
			if (!SdkManager.onBackPressed()) {
				new AlertDialog.Builder(this)
						.setTitle("退出")
						.setMessage("是否退出游戏?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								exitGame();
							}
						})
						.setNegativeButton("取消", null).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hides the status and navigation bars with sticky immersive flags. The flags are re-applied
	 * on every system UI visibility change, so bars revealed by a swipe or a dialog are hidden
	 * again. Used for the activity window and for each dialog window.
	 */
	public void setHideVirtualKey(final Window window) {
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar 底部导航栏是否隐藏，该导航栏带有Home和返回键
						| View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		// hide the bars again whenever they come back
		window.getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						setHideVirtualKey(window);
					}
				}
		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stops the runtime, finishes the activity and then ends the process with System.exit(0); an
	 * error from the runtime is logged so the exit still happens.
	 */
	public void exitGame() {
		try {
			if (nativeAndroid != null) {
				nativeAndroid.exitGame();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}

		finish();
		System.exit(0);
	}

	/**
	 * Called from the gameStart handler; clearing the field lets a later timeout create a new
	 * dialog.
	 */
	public void closeTimeOutDialog() {
		if (timeOutDialog != null) {
			timeOutDialog.dismiss();
			timeOutDialog = null;
		}
	}

	/**
	 * Shown for the game's loadRedTimeOut action; its retry button rebuilds the runtime through
	 * restartGame. The dialog is kept in timeOutDialog so game start can dismiss it.
	 */
	private void loadResTimeOut() {
		timeOutDialog = new AlertDialog.Builder(MainActivity.this)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("资源加载超时，请检查网络后重试！")
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						restartGame();
					}
				}).show();
	}

	/**
	 * Rebuilds the runtime on the main thread: it exits the old instance, then creates and
	 * configures a new one with the same settings as onCreate. It then registers the bridge again,
	 * adds new overlays and loads mainPath. Unlike onCreate it skips the privacy and config steps,
	 * reusing the stored URL and serverVoContent.
	 */
	public void restartGame() {
		Logger.d(TAG, "restartGame");
		PluginWrapper.runOnMainThread(
				new Runnable() {
					@Override
					public void run() {
						try {

							if (nativeAndroid != null){
								nativeAndroid.exitGame();
								nativeAndroid = null;
							}

							nativeAndroid = new EgretNativeAndroid(MainActivity.this);
							if (!nativeAndroid.checkGlEsVersion()) {
								Toast.makeText(MainActivity.this, "This device does not support OpenGL ES 2.0.",
										Toast.LENGTH_LONG).show();
								return;
							}

							nativeAndroid.config.showFPS = false;
							nativeAndroid.config.fpsLogTime = 30;
							nativeAndroid.config.disableNativeRender = false;
							nativeAndroid.config.clearCache = false;
							nativeAndroid.config.loadingTimeout = 0;
							nativeAndroid.config.immersiveMode = true;
							nativeAndroid.config.useCutout = true;
							setExternalInterfaces();

							addSplashView();

							startGame(mainPath);
						} catch (Exception e) {
							Logger.e(TAG, "restart error");
						}
					}
				});

	}

	/**
	 * Expects JSON such as {"action":"copyText","param":"text"}, and actions that need param read
	 * it as a string. A message without action, or with an unknown action, does nothing; invalid
	 * JSON or a missing param is printed and dropped.
	 */
	public void fromGame(String param){
		try {
			JSONObject jsonObject = new JSONObject(param);
			if (jsonObject.has("action")){
				String action = jsonObject.getString("action");
				Logger.d(TAG, "js action: " + action);
				if (action.equals("restart")){
					restartGame();
				}else if (action.equals("exit")){
					exitGame();
				}else if(action.equals("openUrl")){
					Tool.openUrl(this, jsonObject.getString("param"));
				}else if (action.equals("copyText")) {
					Tool.copyText(this, jsonObject.getString("param"));
				}else if (action.equals("logEvent")) {
					SdkManager.onLogEvent(jsonObject.getString("param"));
				}else if (action.equals("loadRedTimeOut")){
					loadResTimeOut();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Looks up a resource id by type and name in this package; Resources.getIdentifier returns 0
	 * when no such resource exists.
	 */
	public int getResId(String type, String name) {
		return getResources().getIdentifier(name, type, getPackageName());
	}

	/**
	 * Overload of Activity.getText(int) that first resolves a string resource by name.
	 */
	public String getText(String name) {
		return getText(getResId("string", name)).toString();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SdkManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkManager.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SdkManager.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the runtime, releases the wake lock and clears isFlag so the next onResume takes
		// the lock again.
		nativeAndroid.pause();
		SdkManager.onPause();

		if (wakelock != null) {
			wakelock.release();
		}
		isFlag = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkManager.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkManager.onDestroy();
	}
}
