/*
 * Adapts the game's SDK body interface to QuickSDK: it registers QuickSDK result listeners,
 * forwards activity lifecycle calls, and turns the game's JSON strings into QuickSDK role and
 * order objects. Initialization waits until onPrivacyFinish, and a login asked for earlier is
 * remembered and replayed once the init success callback arrives. Role data posted through
 * onLogEvent is kept in jsonRoleInfo and reused by doPay, while onLogin clears it, so a pay needs
 * a fresh role report after each login. SDK outcomes go back to the game through the activity's
 * login and pay callbacks and its restart and exit calls.
 */
package com.l895.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.l895.main.MainActivity;
import com.l895.tool.Logger;
import com.l895.tool.PluginWrapper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class SDKAnd extends SDKBase
{
    // QuickSDK 产品Code
    private final String mProductCode = "YOUR_PRODUCT_CODE";
    // QuickSDK 产品Key
    private final String mProductKey = "YOUR_PRODUCT_KEY";
    // 平台的隐私协议
    private final String mPrivaceUrl = "http://www.agreement-host.example/privacy/";
    // 平台的用户协议
    private final String mUserUrl = "http://www.agreement-host.example/useragreement/";
    // 游戏信息的临时存储
    private JSONObject jsonRoleInfo;
    /**
     * Becomes true only inside the init success callback; until then onLogin parks its request and
     * doPay returns without doing anything.
     */
    private boolean isSdkInit = false;
    /**
     * Set when onLogin runs before init completes; every login outcome (cancel, failure, success)
     * clears it, so the replay in the init success callback only happens for a request still
     * pending.
     */
    private boolean isAutoLogin = false;
    /**
     * Holds the argument of the deferred login for the replay; each call made before init
     * overwrites it.
     */
    private String loginParam;

    /**
     * 设置 QuickSDK 回调
     */
    private void setQkNotifiers()
    {
        // The listeners are chained on the QuickSDK singleton; onCreate installs them before
        // Sdk.onCreate and ahead of the init call made in onPrivacyFinish, so every init result
        // finds a listener.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(String message, String trace)
            {
                Logger.d(TAG, "quick init failed message: " + message);
                Logger.d(TAG, "quick init failed trace: " + trace);
                // Init failure is reported with code 1 through the base class, which shows a
                // non-cancelable dialog whose only button restarts the game.
                onInitFail(1);
            }

            @Override
            public void onSuccess()
            {
                isSdkInit = true;
                // If the game called onLogin before this point, the stored parameter is replayed
                // here, and that call now passes the init check and starts the SDK login.
                if (isAutoLogin)
                {
                    SDKAnd.this.onLogin(loginParam);
                }
            }

    }).setLoginNotifier(new LoginNotifier()
        {
            @Override
            public void onCancel()
            {
                isAutoLogin = false;
                // Login codes are 0 success, 1 failure and 2 cancel; the pay listener below uses 1
                // for cancel and 2 for failure.
                activity.onLoginCallBack(2, "login cancel");
            }

            @Override
            public void onFailed(String message, String trace)
            {
                isAutoLogin = false;
                activity.onLoginCallBack(1, "quick sdk login failed: " + message + ", trace: " + trace);
            }

            @Override
            public void onSuccess(UserInfo info)
            {
                isAutoLogin = false;
                if (info != null)
                {
                    Logger.d(TAG, "quick login success");
                    // Builds a query-style string where only the first pair has no leading
                    // ampersand, e.g. uid 42 and token abc give "uid=42&token=abc&...", followed
                    // by username and userName with the same value and the two channel types from
                    // Extend.
                    String loginResult = getParamStr("uid", info.getUID(), true);
                    loginResult += getParamStr("token", info.getToken());
                    loginResult += getParamStr("username", info.getUserName());
                    loginResult += getParamStr("userName", info.getUserName());
                    loginResult += getParamStr("parentChannelType", Extend.getInstance().getParentChannelType());
                    loginResult += getParamStr("channelType", Extend.getInstance().getChannelType());
                    activity.onLoginCallBack(0, loginResult);
                }
                else
                {
                    // A null user info produces no login callback at all; isAutoLogin was already
                    // cleared above.
                    Logger.d(TAG, "quick login fail user info is null");
                }
            }
        }).setLogoutNotifier(new LogoutNotifier()
        {
            @Override
            public void onFailed(String message, String trace)
            {
                Logger.d(TAG, "quick logout fail");
            }

            @Override
            public void onSuccess()
            {
                Logger.d(TAG, "quick logout success");
                // A successful logout does not call back to the game; it restarts it instead.
                activity.restartGame();//重启游戏
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier()
        {
            @Override
            public void onCancel()
            {
                Logger.d(TAG, "quick switch account cancel");
            }

            @Override
            public void onFailed(String message, String trace)
            {
                Logger.d(TAG, "quick switch account fail");
            }
            @Override
            public void onSuccess(UserInfo info)
            {
                Logger.d(TAG, "quick switch account success");
                // The restart happens only when the SDK supplies the new user info; a null info is
                // just logged.
                if (info != null)
                { //重启游戏
                    SDKAnd.this.activity.restartGame();
                }
            }
        }).setPayNotifier(new PayNotifier() {

            @Override
            public void onCancel(String orderId)
            {
                Logger.d(TAG, "quick sdk pay cancel!");
                // Pay codes are 0 success, 1 cancel and 2 failure; the order id and SDK message
                // are not passed to the game, only fixed text.
                SDKAnd.this.activity.onPayCallBack(1, "quick pay cancel");
            }

            @Override
            public void onFailed(String orderId, String message, String ext)
            {
                Logger.d(TAG, "quick sdk pay failed, " + message);
                SDKAnd.this.activity.onPayCallBack(2, "quick pay fail");
            }

            @Override
            public void onSuccess(String orderId, String message, String ext)
            {
                Logger.d(TAG, "quick sdk pay successed!");
                SDKAnd.this.activity.onPayCallBack(0, "quick pay success");
            }
        }).setExitNotifier(new ExitNotifier() {
            // An exit failure is ignored and the game keeps running.
            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onSuccess() {
                // The game closes only after QuickSDK confirms the exit, whether it came from the
                // SDK's own dialog or the one built in onBackPressed.
                SDKAnd.this.activity.exitGame();
            }
        });
    }

    /**
     * QSDK 充值
     * 需先通过onLogEvent提交角色信息，否则不进行充值
     *
     * @param jsonParam 充值需要的订单参数
     */
    public void doPay(JSONObject jsonParam)
    {
        // Before init finishes the request is dropped without any pay callback to the game.
        if (!isSdkInit)
        {
            return;
        }
        // Role info comes from the latest onLogEvent since the last login; without it the pay is
        // dropped, again with no callback.
        if (jsonRoleInfo == null)
        {
            Logger.d(TAG, "game info json is null");
            return;
        }
        // Parsing and the pay call both run on the main thread, and jsonRoleInfo is read when the
        // runnable runs, not when doPay was called.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A missing JSON key, or a count or amount that will not parse as a number, throws
                // and lands in the catch below. The pay is not started and is reported as failed.
                try {
                    //传入游戏信息
                    String serverId = jsonRoleInfo.getString("serverId");
                    String serverName = jsonRoleInfo.getString("serverName");
                    String roleId = jsonRoleInfo.getString("roleId");
                    String roleName = jsonRoleInfo.getString("roleName");
                    String roleLvl = jsonRoleInfo.getString("roleLvl");
                    String roleVip = jsonRoleInfo.getString("roleVip");
                    String rolePower = jsonRoleInfo.getString("rolePower");
                    String createTime = jsonRoleInfo.getString("createTime");
                    GameRoleInfo gameRole = new GameRoleInfo();
                    gameRole.setServerID(serverId);     //服务器id
                    gameRole.setServerName(serverName); //服务器名称
                    gameRole.setGameRoleName(roleName); //游戏角色名
                    // Guild name and balance are fixed values, not read from the JSON.
                    gameRole.setPartyName("无");         //工会名称
                    gameRole.setGameBalance("0");       //角色余额
                    gameRole.setGameRoleID(roleId);     //游戏角色id
                    gameRole.setVipLevel(roleVip);      //vip等级
                    gameRole.setGameUserLevel(roleLvl); //角色等级
                    gameRole.setRoleCreateTime(createTime);   //角色创建时间
                    gameRole.setGameRolePower(rolePower);     //角色战力
                    //传入订单信息
                    String productId = jsonParam.getString("goodsId");
                    String productName = jsonParam.getString("subject");
                    String outOrderNo = jsonParam.getString("cpOrderNo");
                    // Price and total both come from the single amount key; with count "2" and
                    // amount "6" the order gets count 2, price 6.0 and amount 6.0.
                    String productCount = jsonParam.getString("count");
                    String totalPrice = jsonParam.getString("amount");
                    String productPrice = jsonParam.getString("amount");
                    String desc = jsonParam.getString("desc");
                    String extrasParams = jsonParam.getString("extrasParams");
                    OrderInfo order = new OrderInfo();
                    order.setCpOrderID(outOrderNo);  //订单号
                    order.setGoodsName(productName); //订单商品名称
                    order.setCount(Integer.valueOf(productCount));
                    order.setPrice(Double.valueOf(productPrice));
                    order.setAmount(Double.valueOf(totalPrice)); //此次购买商品的总金额
                    order.setGoodsID(productId);
                    order.setGoodsDesc(desc);       //商品描述
                    order.setExtrasParams(extrasParams);       //CP透传的参数
                    //开始充值
                    Logger.d(TAG, "roleInfo:" + gameRole.toString());
                    Logger.d(TAG, "orderInfo:" + order.toString());
                    // The result arrives later through the pay listener set in setQkNotifiers.
                    Payment.getInstance().pay(activity, order, gameRole);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception here maps to the same code 2 as an SDK pay failure, so the
                    // game cannot tell the two apart.
                    SDKAnd.this.activity.onPayCallBack(2, "quick pay fail");
                }
            }
        });
    }

    /**
     * 获取隐私协议Url
     */
    @Override
    public String getPrivacyAgreementUrl()
    {
        return mPrivaceUrl;
    }

    /**
     * 获取用户协议Url
     */
    @Override
    public String getUserAgreementUrl()
    {
        return mUserUrl;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards to the QuickSDK singleton with the activity stored in onCreate; before onCreate
        // that field is still null.
        Sdk.getInstance().onActivityResult(this.activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base)
    {
        // The base versions of these application hooks do nothing, so these overrides add no
        // behavior.
        super.onApplicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application)
    {
        super.onApplicationCreate(application);
    }

    @Override
    public void onApplicationOnConfigurationChanged(Configuration newConfig)
    {
        super.onApplicationOnConfigurationChanged(newConfig);
    }

    @Override
    public void onApplicationOnTerminate(Application application)
    {
        super.onApplicationOnTerminate(application);
    }

    /**
     * 返回键处理：SDK提供退出框时使用SDK的退出框，否则显示游戏自己的确认框。
     *
     * @return true
     */
    @Override
    public boolean onBackPressed()
    {
        // The method returns true in both branches, so the back press is consumed; when QuickSDK
        // has its own exit dialog that is shown directly, otherwise the game asks for confirmation
        // first.
        if (QuickSDK.getInstance().isShowExitDialog())
        {
            Sdk.getInstance().exit(this.activity);
        }
        else
        {
            new AlertDialog.Builder(this.activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Confirming only starts the SDK exit; the game closes once the exit
                            // listener's success callback calls exitGame.
                            Sdk.getInstance().exit(SDKAnd.this.activity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置SDK回调并通知SDK Activity创建，SDK初始化在隐私协议完成后进行。
     * @param activity
     */
    @Override
    public void onCreate(MainActivity activity, Bundle savedInstanceState, SDKInterface.InitListener listener)
    {
        // The base stores the activity first; the listeners registered next read it through
        // this.activity, so this call must stay ahead of them.
        super.onCreate(activity, savedInstanceState, listener);
        //设置是否为横屏
        QuickSDK.getInstance().setIsLandScape(false);
        //设置通知
        setQkNotifiers();
        // The SDK learns of the activity here, but init is not called until onPrivacyFinish.
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onDestroy()
    {
        Sdk.getInstance().onDestroy(this.activity);
    }

    /**
     * 角色信息提交接口,进行角色创建,角色登录,角色升级的提交
     *
     * @param param 传入的参数
     */
    @Override
    public void onLogEvent(String param)
    {
        try
        {
            Logger.d(TAG, "logEvent param: " + param);
            // The parsed object replaces jsonRoleInfo before eventName is read, so an unrecognised
            // event or a later key error still leaves it as the role source for the next pay.
            jsonRoleInfo = new JSONObject(param);
            String eventName = jsonRoleInfo.getString("eventName");   //事件标识
            // createRole submits with the create flag set, roleLogin and roleLvl submit as
            // updates, and any other event name is only stored.
            if ("createRole".equals(eventName))
            {
                onUpdateRoleInfo(jsonRoleInfo, 1);
            }
            else if ("roleLogin".equals(eventName) || "roleLvl".equals(eventName))
            {
                onUpdateRoleInfo(jsonRoleInfo, 0);
            }
        }
        catch (Exception e)
        {
            // Malformed JSON is only printed; jsonRoleInfo keeps its previous value because the
            // assignment never completed.
            e.printStackTrace();
        }
    }

    /**
     * 登录接口。
     * SDK未初始化完成时先记录参数，初始化成功后自动登录。
     *
     * @param param 传入的游戏参数
     */
    @Override
    public void onLogin(String param)
    {
        // Before init the request is parked and replayed from the init success listener; a second
        // early call replaces the stored parameter.
        if (!isSdkInit)
        {
            isAutoLogin = true;
            loginParam = param;
            return;
        }
        // Clearing role info forces a new onLogEvent before any pay for the account that is about
        // to log in.
        jsonRoleInfo = null;
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // QuickSDK runs its own login UI and reports through the login listener.
                User.getInstance().login(SDKAnd.this.activity);
            }
        });
    }

    /**
     * 登出当前用户帐号。
     */
    @Override
    public void onLogout()
    {
        // The outcome comes back through the logout listener, whose success restarts the game.
        User.getInstance().logout(this.activity);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Activity暂停时通知SDK。
     */
    @Override
    public void onPause()
    {
        Sdk.getInstance().onPause(this.activity);
    }

    /**
     * 充值接口，订单参数在传入json的sign字段中
     */
    @Override
    public void onPay(String jsonPay)
    {
        try
        {
            // The outer JSON carries the order as text under sign, e.g. a sign value of
            // {"goodsId":"g1","amount":"6",...}; both levels are parsed here and the inner object
            // goes to doPay.
            JSONObject jsonParam = new JSONObject(jsonPay);
            String sign = jsonParam.getString("sign");
            Logger.d(TAG, "quick onPay: " + sign);
            JSONObject signObj = new JSONObject(sign);
            //进行参数处理
            doPay(signObj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Only parse errors of the outer or inner JSON reach this catch; doPay's own failures
            // are reported from its main-thread runnable.
            this.activity.onPayCallBack(2, "quick pay fail");
        }
    }

    /**
     * 隐私协议完成后初始化SDK
     */
    @Override
    public void onPrivacyFinish()
    {
        // isSdkInit is set only on success, so a repeat call before the success callback calls
        // init again.
        if (!isSdkInit)
        {
            Sdk.getInstance().init(this.activity, mProductCode, mProductKey);
        }
    }

    /**
     * Permission results are not forwarded to QuickSDK.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    @Override
    public void onRestart()
    {
        Sdk.getInstance().onRestart(this.activity);
    }

    /**
     * Activity恢复时通知SDK。
     */
    @Override
    public void onResume()
    {
        Sdk.getInstance().onResume(this.activity);
    }

    /**
     * Activity启动时通知SDK。
     */
    @Override
    public void onStart()
    {
        Sdk.getInstance().onStart(this.activity);
    }

    /**
     * Activity停止时通知SDK。
     */
    @Override
    public void onStop()
    {
        Sdk.getInstance().onStop(this.activity);
    }

    /**
     * Reads the full role record, including stageId and roleGender which doPay does not need, so a
     * report missing either key is never sent to QuickSDK yet stays stored for pay by onLogEvent.
     */
    public void onUpdateRoleInfo(JSONObject jsonRoleInfo, int isCreate)
    {
        if (jsonRoleInfo == null)
        {
            return;
        }
        try
        {
            String serverId = jsonRoleInfo.getString("serverId");
            String serverName = jsonRoleInfo.getString("serverName");
            String roleId = jsonRoleInfo.getString("roleId");
            String roleName = jsonRoleInfo.getString("roleName");
            String roleLvl = jsonRoleInfo.getString("roleLvl");
            String roleVip = jsonRoleInfo.getString("roleVip");
            // stageId 字段必须存在
            jsonRoleInfo.getString("stageId");
            String roleGender = jsonRoleInfo.getString("roleGender");
            String rolePower = jsonRoleInfo.getString("rolePower");
            String createTime = jsonRoleInfo.getString("createTime");
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(serverId);         //游戏区服ID
            roleInfo.setServerName(serverName);     //游戏区服名称
            roleInfo.setGameRoleName(roleName);     //游戏角色名称
            roleInfo.setPartyName("无");              //所在帮派名称
            roleInfo.setGameBalance("0");           //玩家游戏币总数
            roleInfo.setGameRoleID(roleId);         //游戏角色id
            roleInfo.setVipLevel(roleVip);          //角色VIP等级
            roleInfo.setGameUserLevel(roleLvl);     //游戏角色等级
            roleInfo.setRoleCreateTime(createTime); //游戏角色创建时间
            roleInfo.setGameRolePower(rolePower);   //游戏角色战力
            roleInfo.setPartyId("0");               //所在帮派Id
            // Gender "1" maps to 男; every other value, such as "0" or "2", maps to 女.
            roleInfo.setGameRoleGender("1".equals(roleGender)?"男":"女");          //游戏角色性别
            roleInfo.setPartyRoleId("0");           //角色所在帮派Id
            roleInfo.setPartyRoleName("无");          //角色所在帮派名称
            roleInfo.setProfessionId("0");          //角色职业Id
            roleInfo.setProfession("无");              //角色职业名称
            roleInfo.setFriendlist("无");              //好友关系列表
            Logger.d(TAG, "quick setGameRoleInfo: " + roleInfo.toString());
            // The JSON is read on the calling thread and only the SDK call moves to the main
            // thread; errors thrown there need their own catch because the outer one has already
            // returned.
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // isCreate 1 marks a newly created role; onLogEvent passes 1 only for
                        // createRole and 0 otherwise.
                        User.getInstance().setGameRoleInfo(SDKAnd.this.activity, roleInfo, isCreate ==1);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

}
