/*
 * Does the event reporting behind DataPoint. The constructor sets up, in order, logging,
 * PointCache, the Uploader configuration, the dedup flag and the common-parameter store. record
 * wraps one event's pn and pv in a one-element JSON array and uploads it. On success it marks pn
 * in PointCache, so with dedup enabled, later records of the same pn are dropped.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

class DataPointCore {
    public DataPointCore(Application application) {
        Logger.initZap(application);
        PointCache.init(application);
        // The config is set on the shared Uploader singleton, so a core must be constructed before
        // any upload.
        Uploader.getInstance().sdkConfig = SdkConfig.create(application);
        dedupEnabled = SdkConfig.isDedupEnabled(application);
        DataPointDrive.getInstance().initSdkDrive(application);
    }

    public void onResume() {
    }

    public void setKV(String key, String value) {
        DataPointDrive.getInstance().setCommParamStr(key, value);
    }

    public void setKV(String key, int value) {
        DataPointDrive.getInstance().setCommParamInt(key, value);
    }

    public void onPause() {
    }

    public void onRequestPermissions(String permissions) {
    }

    public void setAgreed(boolean agreed) {
        this.agreed.set(agreed);
    }

    public void record(Context context, EventData eventData, ICallback callback) {
        // An empty device_id only logs an error; the event is still sent.
        if (TextUtils.isEmpty(DataPointDrive.getInstance().getCommParamStr("device_id"))) {
            Logger.e("请注意!!!此次上报的device_id为空");
        }

        // Skip events that were already reported successfully
        if (dedupEnabled && PointCache.cache.containsKey(eventData.pn)
                && PointCache.cache.getBoolean(eventData.pn, false)) {
            // A dropped call returns without invoking the callback, so the caller gets no result;
            // for example, a second record for the same pn after a successful upload ends here.
            Logger.e("pn: " + eventData.pn + ", 已存在上报记录，拦截此次调用");
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("pn", eventData.pn);
            jsonObject.put("pv", eventData.pv);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            Uploader.getInstance().upload(context, jsonArray,
                    new UploadCallback() {
                        @Override
                        public void onUploadResult(UploadResult result) {
                            // Only code 0 marks pn as sent, so a failed event is not blocked on
                            // later record calls.
                            if (result.code == 0) {
                                PointCache.cache.encode(eventData.pn, true);
                                callback.onResult(0, "上报成功");
                            } else {
                                callback.onResult(-1, "上报失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // JSON or upload-start errors end here with code -1, and pn is left unmarked.
            callback.onResult(-1, "上报发生异常, error: " + e.getMessage());
        }
    }

    public void shutdown() {
        PointCache.clear();
        Logger.releaseZap();
    }

    private final AtomicBoolean agreed = new AtomicBoolean(false);
    private boolean dedupEnabled = false;

}
