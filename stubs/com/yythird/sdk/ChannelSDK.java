// Stand-in for the distribution channel's sign-in/billing SDK: answers through the callback, pays nothing.
package com.yythird.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.ralvalix.constant.RoleInfo;
import com.yythird.base.ChannelSdkCallback;

import org.json.JSONObject;

import java.util.HashMap;

public class ChannelSDK {
    private static final String TAG = "ChannelSDK";
    private static final ChannelSDK instance = new ChannelSDK();

    private ChannelSdkCallback callback;
    private String uid = "10001";
    private String token = "ch-10001";
    private boolean paid;
    private String idCard = "";
    private String name = "";
    private boolean verified;
    private String oaid;

    public static ChannelSDK getInstance() {
        return instance;
    }

    // Test hooks
    public void setUser(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setRealName(String idCard, String name, boolean verified) {
        this.idCard = idCard;
        this.name = name;
        this.verified = verified;
    }

    // The device's OAID; null, as on a device without one, until a run sets it
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void SDKInit(Activity activity, ChannelSdkCallback cb) {
        callback = cb;
        cb.onInitCallback(true, "init success");
        cb.onGetOaidCallback(oaid != null, oaid != null ? oaid : "");
    }

    public boolean SDKGetPstatus() {
        return false;
    }

    public void SDKLoginChannelSuccess(String result) {
        Log.i(TAG, "SDKLoginChannelSuccess " + result);
    }

    public void SDKLoginChannelFail(String result) {
        Log.i(TAG, "SDKLoginChannelFail " + result);
    }

    public void SDKLogin(Activity activity) {
        HashMap<String, String> user = new HashMap<>();
        user.put("channel_uid", uid);
        user.put("channel_token", token);
        callback.onLoginChannelCallback(new JSONObject(user).toString());
    }

    public void SDKPay(Activity activity, HashMap<String, Object> order) {
        callback.onPayFinishCallback(paid, String.valueOf(order.get("order_id")));
    }

    public void SDKExit(Activity activity) {
        callback.onExiGameCallback(true, "exit");
    }

    public void SDKGetRealName(Activity activity) {
        callback.onGetChannelRealNameCallback(verified, idCard, name);
    }

    public void SDKUploadRoleInfo(String uploadType, RoleInfo roleInfo) {
        Log.i(TAG, "SDKUploadRoleInfo " + uploadType + " " + roleInfo.getAllParam());
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }
}
