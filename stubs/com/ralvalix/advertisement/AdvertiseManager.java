// Stand-in for the ad-attribution SDKs: each call writes one log line with what it was given.
package com.ralvalix.advertisement;

import android.app.Activity;
import android.util.Log;

import com.ralvalix.constant.RoleInfo;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;

public class AdvertiseManager {
    private static final String TAG = "AdvertiseManager";
    private static final AdvertiseManager instance = new AdvertiseManager();

    public static AdvertiseManager defaultManager(Activity activity) {
        return instance;
    }

    public void advertiseInit(Activity activity) {
        Log.i(TAG, "advertiseInit " + activity);
    }

    public void login(Activity activity, String userId) {
        Log.i(TAG, "login " + userId);
    }

    public void registration(Activity activity, String userId) {
        Log.i(TAG, "registration " + userId);
    }

    public void callPayment(Activity activity, HashMap<String, Object> params) {
        Log.i(TAG, "callPayment " + params);
    }

    public void paymentFinish(Activity activity, HashMap<String, Object> params) {
        Log.i(TAG, "paymentFinish " + params);
    }

    public void reportAdEvent(String eventName, JSONObject json) {
        Log.i(TAG, "reportAdEvent " + eventName + " " + json);
    }

    public void upLoadRoleInfo(Activity activity, String uploadType, RoleInfo roleInfo) {
        Log.i(TAG, "upLoadRoleInfo " + uploadType + " " + roleInfo.getAllParam());
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public void onDestory(Activity activity) {
        Log.i(TAG, "onDestory " + activity);
    }

    public void onExitGame(Activity activity) {
        Log.i(TAG, "onExitGame " + activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }
}
