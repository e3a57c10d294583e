/*
 * Lists the events the SDK passes on to ad SDKs: login, registration, orders, payment, role
 * uploads, custom events and Activity lifecycle points. In the shown code, NetworkApi calls
 * onRegisterSuccess before onLoginSuccess for a new account. SdkCore calls onExitGame before the
 * channel exit and forwards onReportAdEvent.
 */
package com.ralvalix.advertisement;

import android.app.Activity;

import com.ralvalix.constant.RoleInfo;

import java.util.HashMap;

import org.json.JSONObject;

// What the SDK reports to the ad SDKs (implemented by SDKEntry.adSdkCallback).
public interface AdSdkCallback {
    void onCreateOrder(HashMap<String, Object> paramsMap);

    void onDestory(Activity context);

    void onExitGame(Activity context);

    void onLoginSuccess(String userId);

    void onPause(Activity context);

    void onPaySuccess(HashMap<String, Object> paramsMap);

    void onRegisterSuccess(String userId);

    void onReportAdEvent(String eventName, JSONObject jsonObject);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity context);

    void onUpLoadRoleInfo(String uploadType, RoleInfo roleInfo);
}
