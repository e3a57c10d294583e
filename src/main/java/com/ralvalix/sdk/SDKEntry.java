/*
 * Single entry object that a game calls to drive an SDK stack: it forwards init, login, payment,
 * logout, exit, role upload, real-name and Activity lifecycle calls to SdkCore, the channel SDK,
 * AdvertiseManager and DataPointManager, and passes their results back through the callbacks the
 * game registered. initSdk must run first, because it stores the Activity used by most methods and
 * handlers and creates channelSdk and policyManager. Each entry point that takes a game callback
 * stores it in a field before starting work, and channelCallback later reads that field when the
 * channel reports the outcome. Login token, device id, id type and debug flag are shared with
 * other layers through GlobalConfig.
 */
package com.ralvalix.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ralvalix.advertisement.AdSdkCallback;
import com.ralvalix.advertisement.AdvertiseManager;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.point.DataPointManager;
import cn.evmevex.datapoint.EventData;
import cn.evmevex.datapoint.ICallback;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.sdk.callback.UserPolicyCallback;
import com.yythird.base.ChannelSdkCallback;
import com.yythird.sdk.ChannelSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import config.GlobalConfig;

import core.SdkCore;

import device.DeviceIdUtil;

import network.NetworkApi;

import policy.PolicyManager;

import widget.WelcomeDialog;

import util.ResourceUtil;
import util.MessageDialog;
import util.StringUtil;
import util.Logger;

public class SDKEntry {
     //SDK初始化回调接口
    public InitCallback initCall;
    /**
     * Set only by initSdk and null before it; channelCallback, adSdkCallback, logout,
     * reportAdEvent and several lifecycle methods use it instead of a passed Activity.
     */
    private Activity currentActivity;
     //SDK登录回调接口
    public LoginCallback loginCall;
    //SDK支付回调接口
    public PayCallback payCall;
    //SDK退出回调接口
    public ExitCallback exitCall;
    //SDK登出回调接口
    public LogoutCallback logoutCall;
    //单例
    private volatile static SDKEntry instance;
    //渠道sdk
    private ChannelSDK channelSdk=null;
    /**
     * Requested once in initSdk; ad init and policy start run after the request completes,
     * whatever the user chose.
     */
    private List<String> permissions=new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE));
    private PolicyManager policyManager=null;//用户协议类

    /**
     * Holds the create time from the latest upLoadRoleInfo call, even one whose upload was
     * rejected, and is sent with each payment as role_ctime; stays empty until a role is reported.
     */
    private String roleCreateTime="";

    //打点回调接口类
    public ICallback recordPointCallBack = new ICallback() {
        @Override
        public void onResult(int code, String msg) {
            Logger.debug("point code:" + code + "   message:  " + msg);
        }
    };


    //广告sdk回调接口类
    public AdSdkCallback adSdkCallback = new AdSdkCallback() {
        @Override
        public void onCreateOrder(HashMap<String, Object> paramsMap) {
            AdvertiseManager.defaultManager(currentActivity).callPayment(currentActivity, paramsMap);
        }

        @Override
        public void onDestory(Activity context) {
            AdvertiseManager.defaultManager(context).onDestory(context);
        }

        @Override
        public void onExitGame(Activity context) {
            AdvertiseManager.defaultManager(context).onExitGame(context);
        }

        @Override
        public void onLoginSuccess(String userId) {
            AdvertiseManager.defaultManager(currentActivity).login(currentActivity, userId);
            // Besides the ad login, this also records an app_login_success data point.
            DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_login_success", null), recordPointCallBack);
        }

        @Override
        public void onPause(Activity context) {
            AdvertiseManager.defaultManager(context).onPause(context);
        }

        @Override
        public void onPaySuccess(HashMap<String, Object> paramsMap) {
            AdvertiseManager.defaultManager(currentActivity).paymentFinish(currentActivity, paramsMap);
        }

        @Override
        public void onRegisterSuccess(String userId) {
            AdvertiseManager.defaultManager(currentActivity).registration(currentActivity, userId);
        }

        @Override
        public void onReportAdEvent(String eventName, JSONObject jsonObject) {
            AdvertiseManager.defaultManager(currentActivity).reportAdEvent(eventName, jsonObject);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AdvertiseManager.defaultManager(currentActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onResume(Activity context) {
            AdvertiseManager.defaultManager(context).onResume(context);
        }

        @Override
        public void onUpLoadRoleInfo(String uploadType, RoleInfo roleInfo) {
            AdvertiseManager.defaultManager(currentActivity).upLoadRoleInfo(currentActivity, uploadType, roleInfo);
        }
    };

    //SDK与渠道间的消息回调接口
    public ChannelSdkCallback channelCallback = new ChannelSdkCallback() {
        @Override
        public void onExiGameCallback(boolean flag, String msg) {
            // Reports true to the game whatever flag and msg the channel passed; exitCall must
            // have been set by exitGame.
            exitCall.onExit(true);
        }

        @Override
        public void onGetChannelRealNameCallback(boolean success, String idCardNum, String userName) {
            // On success the channel's ID data is uploaded to the server; on failure the game
            // hears false with an empty message through realNameMsgCallback, which getRealNameInfo
            // must have set.
            if (success) {
                NetworkApi.uploadChannelRealName(currentActivity, idCardNum, userName);
            } else {
                realNameMsgCallback.onLoadRealNameMsg(false, "");
            }
        }

        @Override
        public String onGetChannelUid() {
            return GlobalConfig.uid;
        }

        @Override
        public void onGetOaidCallback(final boolean hasOaid, final String oaid) {
            // Posted to the UI thread so the device id, the game callback, the data-point setup
            // and the policy step all run there in this order.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasOaid) {
                        // Only above Android 9 (API 28) is the type set to "2" and the OAID given
                        // to the game; on API 28 and below the OAID is still stored as the device
                        // id, but the game is told false and deviceIdType keeps its earlier value.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            GlobalConfig.deviceIdType = "2"; // Android 10 及以上版本，直接设置为oaid上报
                            initCall.onGetOaid(true, oaid);
                        } else {
                            initCall.onGetOaid(false, "");
                        }
                        // Persisted under key simulateImei in preference file yyrh, so the id
                        // survives restarts.
                        GlobalConfig.imei = oaid;
                        StringUtil.savePreference("yyrh", "simulateImei", GlobalConfig.imei, currentActivity);
                    } else {
                        // With no OAID the id comes from DeviceIdUtil and deviceIdType is not
                        // changed here.
                        GlobalConfig.imei = DeviceIdUtil.getDeviceId(currentActivity);
                        initCall.onGetOaid(false, "");
                    }
                    Log.i("imei:", GlobalConfig.imei);
                    // Maps id type to the data-point device code: "0" to "5", "1" to "2", "2" to
                    // "4", "3" to "1". Types 0 to 2 record app_granted_permission and 3 records
                    // app_denied_permission; any other type sets no device info and records
                    // nothing. Example: API 29 with an OAID sets type "2", so setDeviceInfo(oaid,
                    // "4") runs.
                    if (GlobalConfig.deviceIdType.equals("0")) {
                        DataPointManager.getInstance(currentActivity).setDeviceInfo(GlobalConfig.imei, "5");
                        DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_granted_permission", null), recordPointCallBack);
                    } else if (GlobalConfig.deviceIdType.equals("1")) {
                        DataPointManager.getInstance(currentActivity).setDeviceInfo(GlobalConfig.imei, "2");
                        DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_granted_permission", null), recordPointCallBack);
                    } else if (GlobalConfig.deviceIdType.equals("2")) {
                        DataPointManager.getInstance(currentActivity).setDeviceInfo(GlobalConfig.imei, "4");
                        DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_granted_permission", null), recordPointCallBack);
                    } else if (GlobalConfig.deviceIdType.equals("3")) {
                        DataPointManager.getInstance(currentActivity).setDeviceInfo(GlobalConfig.imei, "1");
                        DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_denied_permission", null), recordPointCallBack);
                    }
                    // Runs after every branch above, so the policy flow continues once a device id
                    // exists, even when no data point was recorded.
                    policyManager.onDeviceInfoReady(currentActivity);
                }
            });
        }

        @Override
        public void onInitCallback(boolean flag, String msg) {
            // On failure the channel message is shown in a dialog before the game's failure
            // callback runs.
            if (flag) {
                initCall.onInitSuccess(msg);
            } else {
                new MessageDialog(currentActivity,"blue",msg).showMessage();
                initCall.onInitFailed(msg);
            }
        }

        @Override
        public void onLogOutCallback(String result) {
            logoutCall.onLogoutSuccess();
        }

        @Override
        public void onLoginChannelCallback(String userInfo) {
            // The login point is recorded first, then the channel user info is verified by the
            // server, which reports to the game through loginCall.
            DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_login_success", null), recordPointCallBack);
            NetworkApi.verifyChannelLogin(currentActivity, userInfo, loginCall);
        }

        @Override
        public void onLoginChannelFail(String result) {
            new MessageDialog(currentActivity,"blue",result).showMessage();
            // The failure is shown to the user and also passed back to the channel SDK.
            channelSdk.SDKLoginChannelFail(result);
        }

        @Override
        public void onLoginChannelSuccess(String result) {
            DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData("app_login_callback", null), recordPointCallBack);
            channelSdk.SDKLoginChannelSuccess(result);
        }


        @Override
        public void onPayExtParamCallback(HashMap<String, String> paramsMap, String payInfo) {
            // Stores the channel's extra payment parameters in NetworkApi for later order
            // requests.
            NetworkApi.setPayExtParams(paramsMap, payInfo);
        }

        @Override
        public void onPayFinishCallback(boolean flag, String payId) {
            // payId goes to the game on both success and failure; payCall is the one stored by the
            // latest pay call.
            if (flag) {
                payCall.onPaySuccess(payId);
            } else {
                payCall.onPayFailed(payId);
            }
        }

        @Override
        public void onSetChannelTagCallback(String result) {

        }

        @Override
        public void onShowGameExit() {
            initCall.onShowGameExit();
        }

        @Override
        public void onUploadUserRealNameInfo(String userName, String idCardNum) {
            NetworkApi.uploadRealNameInfo(userName,idCardNum);
        }
    };

    /**
     * Validates the role fields, then reports the role to PolicyManager, SdkCore and the ad SDK
     * and records a data point for create-role and enter-game uploads; if any required field is
     * blank, nothing is uploaded and only a log line is written.
     */
    public void upLoadRoleInfo(String uploadType, Activity activity, RoleInfo roleInfo) {
        Logger.debug("sdk uploadUserInfo");
        // Saved before validation, so later payments carry this time even when this upload is
        // rejected.
        roleCreateTime = roleInfo.getRoleCreateTime();
        String roleId = roleInfo.getRoleId();
        String roleName = roleInfo.getRoleName();
        String roleLevel = roleInfo.getRoleLevel();
        String roleGender = roleInfo.getGender();
        String serverId = roleInfo.getServerId();
        String serverName = roleInfo.getServerName();
        String haveGold = roleInfo.getHasGold();
        String vipLevel = roleInfo.getVipLevel();
        String createTime = roleInfo.getRoleCreateTime();
        String partyName = roleInfo.getPartyName();
        String roleFightValue = roleInfo.getRolePower();
        String partyId = roleInfo.getPartyId();
        String reincarnationCount = roleInfo.getReincarnationCount();
        String charge = roleInfo.getCharge();

        // A blank charge becomes "0", so it never blocks the upload. partyId and partyName are not
        // checked and may be blank.
        charge = StringUtil.isBlank(charge)?"0":charge;
        // Eleven fields must all be non-blank; gender and reincarnation count are checked here but
        // reach SdkCore and the ad SDK only inside roleInfo, not as PolicyManager arguments.
        if (!StringUtil.isBlank(roleId) && !StringUtil.isBlank(roleName) && !StringUtil.isBlank(roleLevel) && !StringUtil.isBlank(roleGender) && !StringUtil.isBlank(serverId) && !StringUtil.isBlank(serverName) && !StringUtil.isBlank(haveGold) && !StringUtil.isBlank(vipLevel) && !StringUtil.isBlank(createTime) && !StringUtil.isBlank(roleFightValue) && !StringUtil.isBlank(reincarnationCount)) {
            Logger.debug("游戏角色信息上报sdk相关参数: " + roleInfo.getAllParam());
            PolicyManager.getInstance(activity).uploadRoleInfo(uploadType,activity, roleId, roleName, roleLevel, serverId, serverName, haveGold, vipLevel, roleFightValue, partyId, partyName, createTime, charge);
            SdkCore.getInstance(activity).uploadRoleInfo(uploadType,activity, roleInfo);
            //广告sdk上报信息
            adSdkCallback.onUpLoadRoleInfo(uploadType, roleInfo);
            // uploadType must be non-null because equals is called on it; other type strings are
            // uploaded but record no data point.
            if (uploadType.equals("UPLOADTYPE_CREATEROLE")){
                DataPointManager.getInstance(activity).record(activity, new EventData("app_create_role", null), recordPointCallBack);
            }else if (uploadType.equals("UPLOADTYPE_ENTERGAME")){
                DataPointManager.getInstance(activity).record(activity, new EventData("app_enter_game", null), recordPointCallBack);
            }
        } else {
            Logger.debug("上报参数有空值，请检查: " + roleInfo.getAllParam());
        }
    }

    //设置登出监听
    public void setSDKLogoutListener(Activity activity,LogoutCallback logoutCall) {
        Logger.debug("SDKLogoutListener");
        // Besides storing the game callback, this hands channelCallback to SdkCore so a logout
        // reaches onLogOutCallback and then logoutCall.
        this.logoutCall = logoutCall;
        SdkCore.getInstance(activity).setLogoutListener(activity,channelCallback);
    }

    public void login(Activity activity, LoginCallback loginCall) {
        // Stored before login starts, because the verification in onLoginChannelCallback reports
        // to this field.
        this.loginCall = loginCall;
        SdkCore.getInstance(activity).login(activity);
        DataPointManager.getInstance(activity).record(activity, new EventData("app_show_login_page", null), recordPointCallBack);
    }

    public void logout() {
        Logger.debug("logout");
        // Uses currentActivity, so initSdk must have run.
        SdkCore.getInstance(currentActivity).logout();
    }

    //充值
    public void pay(HashMap<String, Object> hashMap, final PayCallback payCall, final Activity activity) {
        // Stored first so both the order-failure path below and a later onPayFinishCallback reach
        // this callback.
        this.payCall = payCall;
        Logger.debug("payOrderInit");
        // Adds role_ctime to the caller's own map, which is then sent as the order parameters.
        hashMap.put("role_ctime",roleCreateTime);
        // With no login token a prompt is shown and the method returns without calling payCall;
        // loginToken must be non-null since equals is called on it.
        if (GlobalConfig.loginToken.equals("")){
            new MessageDialog(activity,"blue",activity.getString(ResourceUtil.getStringId(activity,"yyrh_login2pay"))).showMessage();
            return;
        }
        // When the channel reports its pay status as true, SdkCore handles the whole payment
        // through the channel and no order request is made here.
        if (channelSdk.SDKGetPstatus()){ // 渠道的支付状态为true，说明渠道支付，走渠道支付流程
            SdkCore.getInstance(activity).channelPay(activity,hashMap);
        } else {
            // The server creates the order; on success the ad SDK is told first, then SdkCore
            // starts payment with the server response, and the final result arrives later through
            // onPayFinishCallback.
            NetworkApi.createOrder("https://sdkapi.sdk-vendor.example/recharge_init", hashMap, activity, new PayOrderCallback() {
                @Override
                public void onPaySuccess(HashMap<String, Object> response) {
                    adSdkCallback.onCreateOrder(response);
                    SdkCore.getInstance(activity).payOrder(activity, response);
                }
                @Override
                public void onPayFailed(String msg) {
                    payCall.onPayFailed(msg);
                }
            });
        }
    }

    public void reportAdEvent(String adEventName, JSONObject jsonObject) {
        // jsonObject must be non-null because toString is called on it for the log.
        Logger.debug("game event :" + adEventName + " and json: " + jsonObject.toString());
        // The same event goes to SdkCore and is then recorded as a data point under the same name
        // with the same JSON.
        SdkCore.getInstance(currentActivity).reportAdEvent(adEventName, jsonObject);
        DataPointManager.getInstance(currentActivity).record(currentActivity, new EventData(adEventName, jsonObject), recordPointCallBack);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.debug("sdk onConfigurationChanged");
        SdkCore.getInstance(currentActivity).onConfigurationChanged(newConfig);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.debug("sdk onActivityResult");
        SdkCore.getInstance(currentActivity).onActivityResult(activity,requestCode, resultCode, data);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Logger.debug("sdk onWindowFocusChanged");
        SdkCore.getInstance(currentActivity).onWindowFocusChanged(activity,hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("sdk onRequestPermissionsResult");
        // The ad SDK, SdkCore and the data-point manager each see the permission result, in that
        // order.
        adSdkCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkCore.getInstance(currentActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        DataPointManager.getInstance(currentActivity).onRequestPermissions(permissions);
    }

    public void sdkOnCreate(Activity activity, Bundle savedInstanceState) {
        Logger.debug("sdk onCreate");
        SdkCore.getInstance(activity).onCreate(activity,savedInstanceState);
    }

    public void sdkOnNewIntent(Activity activity, Intent intent) {
        Logger.debug("sdk OnNewIntent");
        SdkCore.getInstance(activity).onNewIntent(activity,intent);
    }

    public void sdkOnResume(Activity activity) {
        Logger.debug("sdk OnResume");
        // The ad SDK resumes before SdkCore and data points; sdkOnPause keeps the same order.
        adSdkCallback.onResume(activity);
        SdkCore.getInstance(activity).onResume(activity);
        DataPointManager.getInstance(activity).onResume();
    }

    public void sdkOnPause(Activity activity) {
        Logger.debug("sdk OnPause");
        adSdkCallback.onPause(activity);
        SdkCore.getInstance(activity).onPause(activity);
        DataPointManager.getInstance(activity).onPause();
    }

    public void sdkOnStop(Activity activity) {
        Logger.debug("sdk OnStop");
        SdkCore.getInstance(activity).onStop(activity);
    }

    public void sdkOnDestroy(Activity activity) {
        Logger.debug("sdk OnDestroy");
        // Ad SDK and data points are torn down before SdkCore, which is fetched with
        // currentActivity while the passed Activity is forwarded.
        adSdkCallback.onDestory(activity);
        DataPointManager.getInstance(activity).onDestory();
        SdkCore.getInstance(currentActivity).onDestroy(activity);
    }

    //SDK退出
    public void exitGame(Activity activity, ExitCallback exitCall) {
        Logger.debug("exitGame");
        // Stored first because onExiGameCallback reports to this field once the channel finishes.
        this.exitCall=exitCall;
        SdkCore.getInstance(activity).exitGame(activity);
    }

    public void sdkOnRestart(Activity activity) {
        Logger.debug("sdk onRestart");
        SdkCore.getInstance(activity).onRestart(activity);
    }

    public void sdkOnStart(Activity activity) {
        Logger.debug("sdk OnStart");
        SdkCore.getInstance(activity).onStart(activity);
    }

    public void getRealNameInfo(Activity activity, RealNameMsgCallback listener){
        // The listener is stored even when the token check fails; in that case only the prompt is
        // shown and the listener is not called.
        this.realNameMsgCallback=listener;
        if (StringUtil.isEmpty(GlobalConfig.loginToken)){
            new MessageDialog(activity,"blue",activity.getString(ResourceUtil.getStringId(activity,"yyrh_login2pay"))).showMessage();
        }else {
            SdkCore.getInstance(currentActivity).getRealNameInfo(activity,listener);
        }

    }

    public RealNameMsgCallback realNameMsgCallback;


    public void initSdk(final Activity activity, final InitCallback initCall, final boolean debug) {
        // Must precede every other call, since these four fields are read by the other methods and
        // by the channel handlers.
        this.currentActivity = activity;
        this.initCall = initCall;
        this.channelSdk=ChannelSDK.getInstance();
        this.policyManager=PolicyManager.getInstance(activity);
        // The channel gets channelCallback now, so later init, login, pay and OAID results come
        // back through it.
        channelSdk.SDKInit(activity,channelCallback);
        InputStream inputStream = null;
        try {
            // The asset is only probed: if it opens, the welcome dialog is shown and the stream is
            // closed unread; a missing asset just skips the dialog.
            inputStream = activity.getAssets().open("yyrh_start_image.jpg");
        } catch (IOException e) {
        }
        if (inputStream != null) {
            new WelcomeDialog(activity, ResourceUtil.getStyleId(activity, "yyrh_welcome_dialog")).show();
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        GlobalConfig.debug = debug;
        // The yyrh_debug meta value can turn debug on but never off; if the argument is true it
        // stays true.
        if (StringUtil.getMetaValue(activity, "yyrh_debug").equals("true")) {
            GlobalConfig.debug = true;
        }
        GlobalConfig.init(activity);
        PermissionManager permissionManager=new PermissionManager();
        // onResult ignores the result, so ad init and policy start run whether the permissions
        // were granted or denied.
        permissionManager.requestPermissions(activity, permissions, new PermissionManager.PermissionCallback() {
            @Override
            public void onResult(PermissionManager.Result result) {
                AdvertiseManager.defaultManager(activity).advertiseInit(activity);
                policyManager.start(activity,debug);
            }
        });
    }

    public static SDKEntry getSdkInstance() {
        // Double-checked locking on the volatile field: the unlocked check skips the lock once
        // created, and the check inside the lock stops two threads from each building an instance.
        if (instance == null) {
            synchronized (SDKEntry.class) {
                if (instance == null) {
                    instance = new SDKEntry();
                }
            }
        }
        return instance;
    }


    /**
     * 用户协议和隐私政策
     *
     * @param activity
     */
    public void showPrivacyPolicy(Activity activity, UserPolicyCallback userPolicyCallback) {
        PolicyManager.getInstance(activity).showPrivacyPolicy(activity, userPolicyCallback);
    }


    /**
     * Private so getSdkInstance is the only way to obtain the shared instance.
     */
    private SDKEntry() {}
}
