/*
 * Routes the game's requests to the ChannelSDK singleton, fetched again on every call through
 * channel(). Most methods forward their arguments unchanged. exitGame and reportAdEvent also
 * notify the ad SDK callback on SDKEntry, and permission results go to PermissionManager instead
 * of the channel. logout clears the login state in GlobalConfig itself, then notifies the listener
 * stored by setLogoutListener.
 */
package core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.PermissionManager;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.yythird.base.ChannelSdkCallback;
import com.yythird.sdk.ChannelSDK;

import java.util.HashMap;

import org.json.JSONObject;

import config.GlobalConfig;

/**
 * The SDK's core: hands the game's requests to the channel SDK.
 */
public class SdkCore {
    private static SdkCore instance;
    private ChannelSdkCallback logoutListener;

    //单例，之后的调用可传null
    public static synchronized SdkCore getInstance(Activity activity) {
        // The method lock makes concurrent first calls share one instance; the activity plays no
        // part in creating it.
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * Not cached in a field, so every forward goes to whatever instance ChannelSDK.getInstance
     * returns at that moment.
     */
    private ChannelSDK channel() {
        return ChannelSDK.getInstance();
    }

    public void setLogoutListener(Activity activity, ChannelSdkCallback listener) {
        // Only one listener is kept; a later call replaces it, and null turns the logout notice
        // off.
        this.logoutListener = listener;
    }

    public void login(Activity activity) {
        channel().SDKLogin(activity);
    }

    //清除登录状态并通知登出监听
    public void logout() {
        // Token and uid are cleared before the listener runs, so the listener already sees the
        // logged-out state.
        GlobalConfig.loginToken = "";
        GlobalConfig.uid = "";
        // Without a listener, logout still clears the state but notifies no one.
        if (logoutListener != null) {
            logoutListener.onLogOutCallback("logout");
        }
    }

    public void exitGame(Activity activity) {
        // The ad callback hears about the exit before the channel exit starts; SDKEntry's
        // adSdkCallback must already be set.
        SDKEntry.getSdkInstance().adSdkCallback.onExitGame(activity);
        channel().SDKExit(activity);
    }

    public void channelPay(Activity activity, HashMap<String, Object> params) {
        channel().SDKPay(activity, params);
    }

    public void payOrder(Activity activity, HashMap<String, Object> order) {
        channel().SDKPay(activity, order);
    }

    public void getRealNameInfo(Activity activity, RealNameMsgCallback listener) {
        channel().SDKGetRealName(activity);
    }

    public void reportAdEvent(String eventName, JSONObject jsonObject) {
        SDKEntry.getSdkInstance().adSdkCallback.onReportAdEvent(eventName, jsonObject);
    }

    public void uploadRoleInfo(String uploadType, Activity activity, RoleInfo roleInfo) {
        channel().SDKUploadRoleInfo(uploadType, roleInfo);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Goes to the static PermissionManager handler, which ignores request codes other than its
        // own; the channel SDK does not receive these results.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public void onResume(Activity activity) {
        channel().onResume(activity);
    }

    public void onPause(Activity activity) {
        channel().onPause(activity);
    }

    public void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Unlike the other lifecycle forwards, this one passes no Activity.
        channel().onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel().onWindowFocusChanged(activity, hasFocus);
    }
}
