/*
 * Gives the rest of the SDK one entry point to the DataPoint analytics singleton. The first
 * getInstance call installs DataPoint with the Activity's Application before the manager is
 * created. record and the lifecycle forwards therefore assume getInstance has already run once.
 * Every other method passes its arguments straight through to DataPoint.
 */
package com.ralvalix.point;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.evmevex.datapoint.DataPoint;
import cn.evmevex.datapoint.EventData;
import cn.evmevex.datapoint.ICallback;

// The SDK's front for the analytics library DataPoint.
public class DataPointManager {
    private static DataPointManager instance;

    /**
     * Synchronized so that two concurrent first calls can't both run install; the Activity matters
     * only on that first call.
     */
    public static synchronized DataPointManager getInstance(Activity activity) {
        if (instance == null) {
            DataPoint.getInstance().install(activity.getApplication());
            instance = new DataPointManager();
        }
        return instance;
    }

    public void record(Context context, EventData eventData, ICallback callback) {
        DataPoint.getInstance().record(context, eventData, callback);
    }

    public void setDeviceInfo(String id, String type) {
        DataPoint.getInstance().setKV("device_id", id);
        DataPoint.getInstance().setKV("device_type", type);
    }

    public void onRequestPermissions(String[] permissions) {
        // Permissions are joined with commas, e.g. {"a","b"} becomes "a,b"; an empty array gives
        // an empty string.
        DataPoint.getInstance().onRequestPermissions(TextUtils.join(",", permissions));
    }

    public void onResume() {
        DataPoint.getInstance().onResume();
    }

    public void onPause() {
        DataPoint.getInstance().onPause();
    }

    public void onDestory() {
        DataPoint.getInstance().onDestroy();
    }
}
