/*
 * Provides a lazily created, process-wide singleton that forwards tracking calls to a
 * DataPointCore once install has built one. Until then each forwarding method does nothing, except
 * record, which reports code -1 through its callback.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.content.Context;

public class DataPoint {

    /**
     * The holder class loads only on the first getInstance call, so the JVM's class-initialisation
     * rules give lazy, thread-safe creation.
     */
    private static class InstanceHolder {
        private static final DataPoint instance = new DataPoint();
    }

    public static DataPoint getInstance() {
        return InstanceHolder.instance;
    }

    public void setKV(String key, int value) {
        if (sdk != null) {
            sdk.setKV(key, value);
        }
    }

    public void setKV(String key, String value) {
        if (sdk != null) {
            sdk.setKV(key, value);
        }
    }

    public void onGrantedAgreement(boolean agreement) {
        if (sdk != null) {
            sdk.setAgreed(agreement);
        }
    }

    public void onRequestPermissions(String permissions) {
        if (sdk != null) {
            sdk.onRequestPermissions(permissions);
        }
    }

    public void record(Context context, EventData eventData,
                       ICallback callback) {
        if (sdk != null) {
            sdk.record(context, eventData, callback);
        } else {
            // The callback is used without a check, so it must be non-null.
            callback.onResult(-1, "sdk未初始化或初始化失败");
        }
    }

    public void install(Application application) {
        // Each call builds a new core and replaces the current one.
        sdk = new DataPointCore(application);
    }

    public void onDestroy() {
        if (sdk != null) {
            sdk.shutdown();
        }
    }

    public void onPause() {
        if (sdk != null) {
            sdk.onPause();
        }
    }

    public void onResume() {
        if (sdk != null) {
            sdk.onResume();
        }

    }

    private DataPoint() {
    }

    private DataPointCore sdk = null;
}
