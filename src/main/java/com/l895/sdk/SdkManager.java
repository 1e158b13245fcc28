/*
 * Static facade that the game calls for SDK and lifecycle events; each method only forwards to
 * sdkBody, which is created as an SDKAnd when the class loads. onActivityCreate must come first,
 * because it hands the activity to the body and the body's other methods use it.
 */
package com.l895.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.l895.main.MainActivity;

public class SdkManager
{
    /**
     * Set in onActivityCreate; the forwarding methods here do not read it, since the body keeps
     * its own copy from onCreate.
     */
    public static MainActivity activity;
    /**
     * Public and non-final, so other code can swap in another SDKBase; every method below acts on
     * whichever body is current.
     */
    public static SDKBase sdkBody = new SDKAnd();

    public static String getPrivacyAgreementUrl()
    {
        // With the SDKAnd body these return its fixed agreement strings; the base class would
        // return null.
        return sdkBody.getPrivacyAgreementUrl();
    }

    public static String getUserAgreementUrl()
    {
        return sdkBody.getUserAgreementUrl();
    }

    /**
     * Activity创建时调用
     *
     * @param activity MainActivity
     * @param savedInstanceState Bundle
     * @param listener InitListener
     */
    public static void onActivityCreate(MainActivity activity, Bundle savedInstanceState, SDKInterface.InitListener listener)
    {
        // Stored before the body's onCreate, which installs the QuickSDK listeners and tells the
        // SDK about the activity.
        SdkManager.activity = activity;
        sdkBody.onCreate(activity, savedInstanceState, listener);
    }

    /*
        转发onActivityResult
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        sdkBody.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 在Application.attachBaseContext时调用
     *
     * @param application Application
     * @param base Context
     *
     */
    public static void onApplicationAttachBaseContext(Application application, Context base)
    {
        sdkBody.onApplicationAttachBaseContext(application, base);
    }

    /**
     * 在Application.onCreate时调用
     *
     * @param application Application的实例
     */
    public static void onApplicationCreate(Application application)
    {
        sdkBody.onApplicationCreate(application);
    }

    /**
     * Application配置变化
     *
     * @param newConfig Configuration
     */
    public static void onApplicationOnConfigurationChanged(Configuration newConfig)
    {
        sdkBody.onApplicationOnConfigurationChanged(newConfig);
    }

    /**
     * onApplicationOnTerminate
     *
     * @param application Application的实例
     *
     */
    public static void onApplicationOnTerminate(Application application)
    {
        sdkBody.onApplicationOnTerminate(application);
    }

    /**
     * onBackPressed
     *
     */
    public static boolean onBackPressed()
    {
        // SDKAnd consumes every back press and returns true; the base default is false.
        return sdkBody.onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig)
    {
        sdkBody.onConfigurationChanged(newConfig);
    }

    public static void onDestroy()
    {
        sdkBody.onDestroy();
    }

    /**
     * onLogEvent
     *
     * @param param JSON字符串
     *
     */
    public static void onLogEvent(String param)
    {
        // Role reports also store the data doPay needs, so a pay with no log event since the last
        // login is dropped.
        sdkBody.onLogEvent(param);
    }

    /**
     * onLogin
     *
     * @param param 登录参数
     *
     */
    public static void onLogin(String param)
    {
        // The body may defer this until SDK init succeeds.
        sdkBody.onLogin(param);
    }

    /**
     * onLogout
     *
     */
    public static void onLogout()
    {
        sdkBody.onLogout();
    }

    /**
     * onNewIntent
     */
    public static void onNewIntent(Intent intent)
    {
        sdkBody.onNewIntent(intent);
    }

    public static void onPause()
    {
        sdkBody.onPause();
    }

    /**
     * onPay
     *
     * @param jsonPay 支付参数的JSON字符串
     */
    public static void onPay(String jsonPay)
    {
        // Results return through the activity's pay callback, not as a return value.
        sdkBody.onPay(jsonPay);
    }


    public static void onPrivacyFinish()
    {
        // Triggers SDK initialization in the SDKAnd body; a login requested earlier is replayed
        // after it succeeds.
        sdkBody.onPrivacyFinish();
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode 请求编码
     * @param permissions 权限数组
     * @param grantResults 授权结果
     *
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        sdkBody.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart()
    {
        sdkBody.onRestart();
    }

    public static void onResume()
    {
        sdkBody.onResume();
    }

    public static void onStart()
    {
        sdkBody.onStart();
    }

    public static void onStop()
    {
        sdkBody.onStop();
    }

    public static void onWindowFocusChanged(boolean hasFocus)
    {
        sdkBody.onWindowFocusChanged(hasFocus);
    }

    /**
     * false means the body did not open url.
     */
    public static boolean openUrl(String url)
    {
        // SDKAnd does not override openUrl, so with that body this gives the base default of
        // false.
        return sdkBody.openUrl(url);
    }
}
