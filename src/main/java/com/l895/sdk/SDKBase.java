package com.l895.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.l895.main.MainActivity;
import com.l895.tool.PluginWrapper;

import org.json.JSONObject;

/**
 * Base class for a platform SDK body. Every hook defaults to a no-op or a neutral value, and
 * subclasses override only what their SDK needs. activity stays null until onCreate runs, so
 * anything that uses it before then throws.
 */
public abstract class SDKBase
{
    /**
     * Shared as the log tag by every subclass.
     */
    protected static final String TAG = "JS SDK body";
    public MainActivity activity;

    /**
     * 退出游戏
     */
    public void exitGame()
    {
        return;
    }

    /**
     * 获取json中指定Int数据
     *
     * @param json JSONObject
     * @param key Key
     * @return 返回Int
     */
    public int getJsonParamInt(JSONObject json, String key)
    {
        try
        {
            // A missing or non-numeric key returns 0, which the caller cannot tell apart from a
            // real 0.
            return json.getInt(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取json中指定长整形数据
     *
     * @param json JSONObject
     * @param key Key
     * @return 返回long
     */
    public long getJsonParamLong(JSONObject json, String key)
    {
        try
        {
            // As with the int variant, a failure returns 0.
            return json.getLong(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取json中指定字符串数据
     *
     * @param json JSONObject
     * @param key Key
     * @return 返回String
     */
    public String getJsonParamStr(JSONObject json, String key)
    {
        try
        {
           // A missing key returns "", which is not the same as JSON null. getString turns a JSON
           // null into the text "null".
           return json.getString(key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 生成参数字符串
     *
     * @param key Key
     * @param value Value
     * @return 参数字符串
     */
    public String getParamStr(String key, int value)
    {
        return getParamStr(key, value + "", false);
    }

    /**
     * 生成参数字符串
     *
     * @param key Key
     * @param value Value
     * @return 参数字符串
     */
    public String getParamStr(String key, int value, boolean first)
    {
        return getParamStr(key, value + "", first);
    }

    /**
     * 生成参数字符串
     *
     * @param key Key
     * @param value Value
     * @return 参数字符串
     */
    public String getParamStr(String key, String value)
    {
        return getParamStr(key, value, false);
    }

    /**
     * 生成参数字符串
     *
     * @param key Key
     * @param value Value
     * @param first 是否为第一个参数(不加"&"前缀)
     * @return 参数字符串
     */
    public String getParamStr(String key, String value, boolean first)
    {
        // For example, getParamStr("uid", "42", true) gives "uid=42" and getParamStr("token",
        // "abc") gives "&token=abc". Nothing is escaped, so a value containing "&" or "=" breaks
        // the pairs apart.
        if (!first)
        {
            return "&" + key + "=" + value;
        }
        else
        {
            return key + "=" + value;
        }
    }

    /**
     * 返回隐私协议链接
     *
     * @return String
     */
    public String getPrivacyAgreementUrl()
    {
        return null;
    }

    /**
     * 返回用户协议链接
     *
     * @return String
     */
    public String getUserAgreementUrl()
    {
        return null;
    }

    /**
     * onActivityResult
     *
     * @param requestCode 请求编码
     * @param resultCode 结果
     * @param data 数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return;
    }

    /**
     * 在Application.attachBaseContext时调用
     *
     * @param application Application
     * @param base Context
     *
     */
    public void onApplicationAttachBaseContext(Application application, Context base)
    {
        return;
    }

    /**
     * 在Application.onCreate时调用
     *
     * @param application Application的实例
     */
    public void onApplicationCreate(Application application)
    {
        return;
    }

    /**
     * Application配置变化
     *
     * @param newConfig Configuration
     */
    public void onApplicationOnConfigurationChanged(Configuration newConfig)
    {
        return;
    }

    /**
     * onApplicationOnTerminate
     *
     * @param application Application的实例
     *
     */
    public void onApplicationOnTerminate(Application application)
    {
        return;
    }

    /**
     * onBackPressed
     *
     */
    public boolean onBackPressed()
    {
        // false tells the caller the back press was not consumed.
        return false;
    }

    /**
     * onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        return;
    }

    /**
     * 保存Activity
     *
     * @param activity Activity的实例
     */
    public void onCreate(MainActivity activity, Bundle savedInstanceState, SDKInterface.InitListener listener)
    {
        // Subclass overrides must call super first, because every callback and dialog here reads
        // activity.
        this.activity = activity;
    }

    /**
     * onDestroy
     *
     */
    public void onDestroy()
    {
        return;
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button calls restartGame, so the player
     * cannot dismiss it and keep playing. The dialog is posted to the main thread because Android
     * dialogs must be built and shown on the UI thread.
     */
    public void onInitFail(int code)
    {
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog reads activity when the runnable runs, so onCreate must have set it
                // by then.
                new AlertDialog.Builder(activity).setCancelable(false)
                        .setTitle("提示")
                        .setMessage("初始化失败(" + code + ")")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                activity.restartGame();
                            }
                        }).show();
            }
        });
    }

    /**
     * 打开链接，默认不处理
     *
     */
    public boolean openUrl(String url)
    {
        // false means the URL was not handled.
        return false;
    }

    /**
     * 角色信息提交接口,进行角色创建,角色登录或者角色升级等的上报
     *
     * @param param 传入的参数
     */
    public abstract void onLogEvent(String param);

    /**
     * 登录接口
     *
     * @param param 传入的游戏参数
     */
    public abstract void onLogin(String param);

    /**
     * 登录回调
     *
     * @param code 返回码
     * @param result 返回内容
     */
    public void onLoginCallBack(int code, String result)
    {
        activity.onLoginCallBack(code, result);
        return;
    }

    /**
     * 用户登出
     *
     */
    public abstract void onLogout();

    /**
     * onNewIntent
     */
    public void onNewIntent(Intent intent)
    {
        return;
    }

    /**
     * Activity暂停时调用
     *
     */
    public void onPause()
    {
        return;
    }

    /**
     * 充值接口
     */
    public abstract void onPay(String jsonPay);

    /**
     * 支付回调
     *
     * @param code 返回码
     * @param result 返回内容
     */
    public void onPayCallBack(int code, String result)
    {
        activity.onPayCallBack(code, result);
        return;
    }

    /**
     * 隐私协议或用户协议完成
     */
    public void onPrivacyFinish()
    {
        return;
    }

    /**
     * onRequestPermissionsResult
     *
     * @param requestCode 请求编码
     * @param permissions 权限数组
     * @param grantResults 对应授权结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        return;
    }

    /**
     * Activity重新启动时调用
     *
     */
    public void onRestart()
    {
        return;
    }

    /**
     * Activity恢复时调用
     *
     */
    public void onResume()
    {
        return;
    }

    /**
     * Activity启动时调用
     *
     */
    public void onStart()
    {
        return;
    }

    /**
     * Activity停止时调用
     *
     */
    public void onStop()
    {
        return;
    }

    /**
     * onWindowFocusChanged
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        return;
    }
}
