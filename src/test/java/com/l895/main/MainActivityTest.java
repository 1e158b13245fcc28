/*
 * Runs MainActivity under Robolectric against a local ResourceServer that serves the game config
 * and against the shown quicksdk classes. The tests check dialogs, logs and the messages the
 * activity sends to the game's JS. setUp resets the static state that outlives each test. Each
 * test then starts the activity, plays JS or SDK calls, and idles the main looper so that posted
 * callbacks run before it asserts. The engine is read by reflection on every use, because restarts
 * replace it.
 */
package com.l895.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.l895.sdk.SDKAnd;
import com.l895.sdk.SdkManager;
import com.l895.tool.Logger;
import com.ld895.yqsj.R;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import server.ResourceServer;

/** The game shell's work, MainActivity started as the program joins it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String TAG = "JS MainActivity";
	/**
	 * The format arguments are the event name and the role gender; roleReports expects gender "1"
	 * to reach the SDK as 男 and "2" as 女.
	 */
	private static final String ROLE = "{\"eventName\":\"%s\",\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\","
			+ "\"roleName\":\"hero\",\"roleLvl\":\"5\",\"roleVip\":\"0\",\"stageId\":\"1\",\"roleGender\":\"%s\","
			+ "\"rolePower\":\"100\",\"createTime\":\"1700000000\"}";
	/**
	 * The only argument is count: "1" goes through to Payment, while "1.0" is answered with code
	 * 2.
	 */
	private static final String ORDER = "{\"goodsId\":\"g1\",\"subject\":\"gems\",\"cpOrderNo\":\"o1\",\"count\":\"%s\","
			+ "\"amount\":\"6\",\"desc\":\"60 gems\",\"extrasParams\":\"x\"}";
	private static ResourceServer server;
	/**
	 * This is static because the SecurityManager below sets it; setUp clears it.
	 */
	private static boolean exitCalled;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ResourceServer();
		server.useForApp();
		// Allows every permission but blocks System.exit by throwing, so an app exit ends the
		// action under test rather than the JVM. On Java 18 and later the JVM needs
		// java.security.manager=allow, or this call throws UnsupportedOperationException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitCalled = true;
				throw new SecurityException("System.exit");
			}
		});
	}

	@AfterClass
	public static void stopServer() {
		// The manager is removed first, so nothing later in the run is kept from exiting.
		System.setSecurityManager(null);
		server.stop();
	}

	@Before
	public void setUp() {
		// The config, SDK body, Payment flag, stored role and Logger switch are static, and
		// Robolectric does not reset them, so each test starts from known values. A fresh SDKAnd
		// also means isSdkInit is false again.
		server.config = config("1.0.0", false);
		SdkManager.sdkBody = new SDKAnd();
		Payment.getInstance().paid = false;
		User.getInstance().roleInfo = null;
		Logger.openLog();
		exitCalled = false;
	}

	private static String config(String updateVersion, boolean hideLog) {
		// With updateVersion "1.0.0" the app logs that update info is equal and starts the game,
		// while "2.0.0" brings the update dialog. isHideLog true makes the app close the Logger.
		return "{\"code\":0,\"data\":{\"isHttps\":false,\"indexUrl\":\"" + server.host() + "/index.html\",\"updateVersion\":\""
				+ updateVersion + "\",\"updateUrl\":\"http://127.0.0.1/app.apk\",\"isHideLog\":" + hideLog + "}}";
	}

	/** Starts MainActivity; with consent saved, waits until the game is started. */
	private void start(boolean agreed) {
		// commit writes synchronously, so consent is in place before onCreate reads it and the
		// privacy dialog never appears.
		if (agreed) {
			RuntimeEnvironment.getApplication().getSharedPreferences("l895_privacy", Context.MODE_PRIVATE)
					.edit().putBoolean("isAgree", true).commit();
		}
		// setup runs create, start and resume, and makes the activity visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		if (agreed) {
			// The config is fetched off the main thread, so this polls until the engine reports
			// running.
			waitFor(() -> engine().running);
		}
	}

	private EgretNativeAndroid engine() {
		// The field is read afresh on each call, because restart, logout and the failure dialogs
		// put a new engine into it.
		return ReflectionHelpers.getField(activity, "nativeAndroid");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) {
		// Polls up to 400 times with 25 ms sleeps, about 10 seconds in all. It idles the main
		// looper before each check so that results posted from background threads have already
		// run.
		for (int i = 0; i < 400; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	private static boolean logged(String tag, String msg) {
		// Matches the whole message exactly, not a substring.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
	}

	/** The last call to the game's JS under name, parsed. */
	private JSONObject sentToJs(String name) throws Exception {
		List<String[]> sent = engine().sentToJs;
		// Searches from the end so that the latest call under that name wins; each entry holds the
		// name and then its message.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i)[0].equals(name)) {
				return new JSONObject(sent.get(i)[1]);
			}
		}
		return null;
	}

	private static AlertDialog dialog() {
		// Returns null when no alert has been shown since the last reset.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling after the click lets work posted by the click run before the caller asserts.
		idle();
	}

	/** Runs action; true when it ended in System.exit. */
	private static boolean exits(Runnable action) {
		try {
			// The SecurityException from checkExit is a RuntimeException and lands here. Any other
			// RuntimeException is swallowed too, and the answer then rests only on exitCalled.
			action.run();
			idle();
		} catch (RuntimeException e) {
			// System.exit stopped by the SecurityManager
		}
		return exitCalled;
	}

	private void js(String name, String message) {
		engine().callNative(name, message);
		idle();
	}

	private void action(String action, String param) throws Exception {
		// Actions travel as one JSON object holding action and param, sent through sendToNative.
		js("sendToNative", new JSONObject().put("action", action).put("param", param).toString());
	}

	private void pay(String count) throws Exception {
		// The order is a JSON string nested inside the sign field, not a nested object.
		js("sendToNative_pay", new JSONObject().put("sign", String.format(ORDER, count)).toString());
	}

	private boolean isSdkInit() {
		return ReflectionHelpers.getField(SdkManager.sdkBody, "isSdkInit");
	}

	@Test
	public void launchSetsUpWindowSdkEngineAndViewsThenAsksPrivacy() {
		start(false);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(activity, SdkManager.sdkBody.activity);
		assertNotNull(QuickSDK.getInstance().payNotifier);
		assertTrue(logged("QuickSDK", "onCreate"));
		assertTrue(engine().config.immersiveMode);
		ImageView gmiv = activity.findViewById(R.id.gmiv);
		// Glide decodes the splash GIF asynchronously, so this waits for the drawable.
		waitFor(() -> gmiv.getDrawable() instanceof GifDrawable);
		assertNotNull(activity.findViewById(R.id.myProgressBar));
		assertEquals("用户协议和隐私政策", shadowOf(dialog()).getTitle());
		// The SDK stays uninitialised while the privacy dialog is waiting for an answer.
		assertFalse(isSdkInit());
	}

	@Test
	public void privacyConsentIsRememberedAndSkipsTheDialogLater() {
		start(false);
		AlertDialog privacy = dialog();
		assertTrue(message(privacy).toString().contains(SdkManager.getUserAgreementUrl()));
		assertTrue(message(privacy).toString().contains(SdkManager.getPrivacyAgreementUrl()));
		click(privacy, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> engine().running);
		// After destroy and the reset, dialog() can only return a dialog shown by the second
		// start.
		controller.pause().stop().destroy();
		ShadowAlertDialog.reset();
		start(false);
		assertNull(dialog());
		waitFor(() -> engine().running);
	}

	@Test
	public void privacyRefusalEndsTheApp() {
		start(false);
		click(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Refusal finishes the activity without ever initialising the SDK.
		assertFalse(isSdkInit());
	}

	@Test
	public void sdkInitAfterConsentAndItsFailureRestarts() {
		start(true);
		assertTrue(isSdkInit());
		assertTrue(logged("QuickSDK", "init YOUR_PRODUCT_CODE"));
		EgretNativeAndroid first = engine();
		// Sdk.init always answers success, so the test plays a failure by calling the init
		// notifier directly.
		QuickSDK.getInstance().initNotifier.onFailed("bad key", "trace");
		idle();
		AlertDialog failed = dialog();
		assertEquals("初始化失败(1)", message(failed).toString());
		click(failed, AlertDialog.BUTTON_POSITIVE);
		// A new engine instance at the old URL shows that the game was restarted, not resumed.
		assertNotSame(first, engine());
		assertEquals(first.url, engine().url);
	}

	@Test
	public void serverConfigStartsTheGameAtIndexUrl() {
		start(true);
		// The tests expect the app to put "http:" in front of indexUrl when isHttps is false.
		assertEquals("http:" + server.host() + "/index.html", engine().url);
		assertTrue(logged(TAG, "update info is equal"));
		assertNull(dialog());
	}

	@Test
	public void serverConfigErrorsStartNoGame() {
		String retry = "获取服务器配置失败，请检查网络后重试！";
		// Each case holds the config body, the log the app must write, and the retry message
		// expected in the dialog. Code 1 is only logged and its message is not checked, while a
		// missing body and bad JSON both offer a retry.
		String[][] cases = {{"{\"code\":1}", "parse json code: 1", null}, {null, "server vo str get fail", retry}, {"{code", "parse json error", retry}};
		for (String[] c : cases) {
			server.config = c[0];
			ShadowLog.clear();
			ShadowAlertDialog.reset();
			// Cleared each round so that the privacy dialog shows again and its positive click
			// starts the config fetch.
			RuntimeEnvironment.getApplication().getSharedPreferences("l895_privacy", Context.MODE_PRIVATE).edit().clear().commit();
			start(false);
			click(dialog(), AlertDialog.BUTTON_POSITIVE);
			waitFor(() -> logged(TAG, c[1]) && (c[2] == null || c[2].equals(String.valueOf(message(dialog())))));
			// A null URL means the engine was never started.
			assertNull(engine().url);
		}
		// The last dialog is the retry from the third case; with a good config, its positive
		// button fetches again and the game starts.
		server.config = config("1.0.0", false);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> engine().running);
	}

	@Test
	public void hideLogSwitchesLoggerOff() {
		server.config = config("1.0.0", true);
		start(true);
		// The config closes the Logger before this line is written; setUp opens it again for the
		// next test.
		assertFalse(logged(TAG, "check update start"));
	}

	@Test
	public void newVersionShowsUpdateThatOpensUrlAndExits() {
		server.config = config("2.0.0", false);
		start(false);
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// The config's version is newer than the app's, so the update dialog takes the place of
		// the game start.
		waitFor(() -> "更新".equals(shadowOf(dialog()).getTitle()));
		assertNull(engine().url);
		// The positive button opens updateUrl in a VIEW intent and then exits.
		assertTrue(exits(() -> dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/app.apk", view.getDataString());
	}

	@Test
	public void gameStartShowsEngineAndGameStartHidesSplash() throws Exception {
		start(true);
		View root = engine().getRootFrameLayout();
		// The engine's root goes into the content view, and the splash shares that parent so that
		// it can cover the engine.
		assertSame(activity.findViewById(android.R.id.content), root.getParent());
		View splash = ReflectionHelpers.getField(activity, "splashView");
		View hint = ReflectionHelpers.getField(activity, "loadingHintView");
		assertSame(root.getParent(), splash.getParent());
		action("loadRedTimeOut", "");
		AlertDialog timeOut = dialog();
		assertTrue(timeOut.isShowing());
		// Game start hides the splash and the hint and dismisses a pending time-out dialog.
		js("sendToNative_gameStart", "");
		assertEquals(View.GONE, splash.getVisibility());
		assertEquals(View.GONE, hint.getVisibility());
		assertFalse(timeOut.isShowing());
	}

	@Test
	public void serverConfigIsSentToJs() throws Exception {
		start(true);
		js("sendToNative_checkServerVo", "");
		JSONObject vo = sentToJs("sendToJS_checkServerVo");
		assertEquals("127.0.0.1", vo.getString("ip"));
		assertEquals(SdkManager.getUserAgreementUrl(), vo.getString("userAgreement"));
		assertEquals(SdkManager.getPrivacyAgreementUrl(), vo.getString("privacyAgreement"));
		// updateUrl stays on the native side and is not passed to JS.
		assertFalse(vo.has("updateUrl"));
	}

	@Test
	public void loginAnswersJsWithTheAccount() throws Exception {
		start(true);
		js("sendToNative_login", "{}");
		JSONObject login = sentToJs("sendToJS_loginCallBack");
		// Login codes are 0 for success with the account as a query string, 1 for failure and 2
		// for cancel. The token is the new UUID that User.login makes on each call.
		assertEquals(0, login.getInt("code"));
		assertTrue(login.getString("param").matches(
				"uid=10001&token=[-0-9a-f]+&username=stubuser&userName=stubuser&parentChannelType=0&channelType=0"));
		QuickSDK.getInstance().loginNotifier.onCancel();
		idle();
		assertEquals(2, sentToJs("sendToJS_loginCallBack").getInt("code"));
		QuickSDK.getInstance().loginNotifier.onFailed("denied", "trace");
		idle();
		assertEquals(1, sentToJs("sendToJS_loginCallBack").getInt("code"));
		// Calling the SDK body's callback directly must answer JS in the same way as the notifier.
		SdkManager.sdkBody.onLoginCallBack(2, "login cancel");
		idle();
		assertEquals(2, sentToJs("sendToJS_loginCallBack").getInt("code"));
	}

	@Test
	public void loginBeforeInitIsHeldAndReplayedOnInit() throws Exception {
		start(false);
		js("sendToNative_login", "{}");
		// Before consent the SDK is not initialised, so the login is held. Its answer arrives
		// right after the consent click, once init succeeds.
		assertNull(sentToJs("sendToJS_loginCallBack"));
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, sentToJs("sendToJS_loginCallBack").getInt("code"));
		waitFor(() -> engine().running);
	}

	@Test
	public void logoutAndSwitchAccountRestartTheGame() {
		start(true);
		EgretNativeAndroid first = engine();
		// Logout restarts the game with a new engine that is already running.
		js("sendToNative_logout", "");
		EgretNativeAndroid second = engine();
		assertNotSame(first, second);
		assertTrue(second.running);
		// A switch with no user info keeps the running engine, while one with an account restarts
		// the game.
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(null);
		idle();
		assertSame(second, engine());
		QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("2", "t", "other"));
		idle();
		assertNotSame(second, engine());
	}

	@Test
	public void roleReportsSetTheCreateFlagOnlyForCreateRole() throws Exception {
		start(true);
		action("logEvent", String.format(ROLE, "createRole", "1"));
		// Only createRole sets the create flag; the next report clears it again.
		assertTrue(User.getInstance().isCreateRole);
		assertTrue(User.getInstance().roleInfo.toString().contains("gameRoleGender=男"));
		action("logEvent", String.format(ROLE, "roleLvl", "2"));
		assertFalse(User.getInstance().isCreateRole);
		assertTrue(User.getInstance().roleInfo.toString().contains("gameRoleGender=女"));
	}

	@Test
	public void payAfterInitAndRoleReportAnswersJs() throws Exception {
		start(true);
		js("sendToNative_login", "{}");
		action("logEvent", String.format(ROLE, "roleLogin", "1"));
		pay("1");
		// Payment answers through onFailed unless paid is set, and JS then gets code 2. A paid
		// order gives 0 and a cancel gives 1.
		assertEquals(2, sentToJs("sendToJS_payCallBack").getInt("code"));
		Payment.getInstance().paid = true;
		pay("1");
		assertEquals(0, sentToJs("sendToJS_payCallBack").getInt("code"));
		QuickSDK.getInstance().payNotifier.onCancel("o1");
		idle();
		assertEquals(1, sentToJs("sendToJS_payCallBack").getInt("code"));
		SdkManager.sdkBody.onPayCallBack(2, "quick pay fail");
		idle();
		assertEquals(2, sentToJs("sendToJS_payCallBack").getInt("code"));
	}

	@Test
	public void payIsDroppedWithoutInitOrRoleReportAndFailsWithoutIntegerCount() throws Exception {
		start(false);
		// A pay before init is dropped and not replayed after consent, as the null further down
		// shows.
		pay("1");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> engine().running);
		js("sendToNative_login", "{}");
		pay("1");
		assertNull(sentToJs("sendToJS_payCallBack"));
		action("logEvent", String.format(ROLE, "roleLogin", "1"));
		// A new login after the role report drops that report, so this pay is dropped too.
		js("sendToNative_login", "{}");
		pay("1");
		assertNull(sentToJs("sendToJS_payCallBack"));
		action("logEvent", String.format(ROLE, "roleLogin", "1"));
		// With a role report in place, a count that is not an integer is refused with code 2.
		pay("1.0");
		assertEquals(2, sentToJs("sendToJS_payCallBack").getInt("code"));
	}

	@Test
	public void roleEventWithoutNameIsOnlyStored() throws Exception {
		start(true);
		// In org.json, put with a null value removes the key, so the event has no name. It never
		// reaches User, yet the report is kept, so pay goes ahead and answers 2.
		action("logEvent", new JSONObject(String.format(ROLE, "", "1")).put("eventName", null).toString());
		assertNull(User.getInstance().roleInfo);
		pay("1");
		assertEquals(2, sentToJs("sendToJS_payCallBack").getInt("code"));
	}

	@Test
	public void gameActions() throws Exception {
		start(true);
		EgretNativeAndroid first = engine();
		action("restart", "");
		assertNotSame(first, engine());
		assertEquals(first.url, engine().url);
		action("openUrl", "http://127.0.0.1/notice");
		// The link ends in a system VIEW intent, so SdkManager.openUrl answered false here.
		assertEquals("http://127.0.0.1/notice", shadowOf(activity).getNextStartedActivity().getDataString());
		action("copyText", "code-123");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		action("loadRedTimeOut", "");
		AlertDialog timeOut = dialog();
		assertEquals("资源加载超时，请检查网络后重试！", message(timeOut).toString());
		EgretNativeAndroid second = engine();
		// The positive button of the time-out dialog restarts the game.
		click(timeOut, AlertDialog.BUTTON_POSITIVE);
		assertNotSame(second, engine());
		// The exit action calls System.exit and leaves the activity finishing.
		assertTrue(exits(() -> engine().callNative("sendToNative", "{\"action\":\"exit\"}")));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyAsksThenExitsThroughTheSdk() {
		start(true);
		// Back is consumed and asks first. QuickSDK.isShowExitDialog is false, so the game's own
		// dialog shows, and its positive button goes through Sdk.exit.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = dialog();
		assertEquals("是否退出游戏?", message(ask).toString());
		assertTrue(exits(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
		assertTrue(logged("QuickSDK", "exit"));
	}

	@Test
	public void splashProgressShowsTheBar() {
		start(false);
		// Only the last two arguments are checked: 30 becomes the progress and 100 the maximum.
		activity.splashUpdateProgress(1, 30, 100);
		ProgressBar bar = ReflectionHelpers.getField(activity, "myProgressBar");
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(100, bar.getMax());
		assertEquals(30, bar.getProgress());
	}

	@Test
	public void lifecycleReachesSdkAndEngine() {
		start(true);
		controller.pause();
		// The wake lock is released on pause and taken again on resume.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.stop().restart().start().resume().newIntent(new Intent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.onActivityResult(7, 0, null);
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(true);
		for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult 7"}) {
			assertTrue(call, logged("QuickSDK", call));
		}
		// The engine logs its own pause and resume under the tag EgretStub.
		assertTrue(logged("EgretStub", "pause"));
		assertTrue(logged("EgretStub", "resume"));
		ShadowLog.clear();
		// Request code 1000 makes the app fetch the config again, as the mainUrl log shows.
		activity.onRequestPermissionsResult(1000, new String[0], new int[0]);
		waitFor(() -> logged(TAG, "mainUrl: http:" + server.host() + "/index.html"));
		controller.pause().stop().destroy();
		assertTrue(logged("QuickSDK", "onDestroy"));
	}

	@Test
	public void applicationHooksReachTheSdk() {
		List<String> calls = new ArrayList<>();
		// An anonymous SDKAnd records each hook so that the order of the calls can be checked.
		SdkManager.sdkBody = new SDKAnd() {
			@Override
			public void onApplicationAttachBaseContext(Application application, Context base) {
				calls.add("attach");
			}

			@Override
			public void onApplicationCreate(Application application) {
				calls.add("create");
			}

			@Override
			public void onApplicationOnConfigurationChanged(Configuration newConfig) {
				calls.add("configuration");
			}

			@Override
			public void onApplicationOnTerminate(Application application) {
				calls.add("terminate");
			}
		};
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		// A second instance is driven by hand; attachBaseContext is protected and is reachable
		// because the test shares MainApplication's package.
		MainApplication app = new MainApplication();
		app.attachBaseContext(RuntimeEnvironment.getApplication());
		app.onCreate();
		app.onConfigurationChanged(new Configuration());
		app.onTerminate();
		assertEquals(List.of("attach", "create", "configuration", "terminate"), calls);
	}
}
