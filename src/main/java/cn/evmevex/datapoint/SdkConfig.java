/*
 * Reads the upload address and the dedup switch from the application's manifest meta-data. Each
 * falls back to a fixed default when the key, or the whole meta-data bundle, is absent. create is
 * the only way to build an instance, and isDedupEnabled reads the manifest again on every call.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Analytics settings from the manifest meta-data.
class SdkConfig {
    final String uploadUrl;

    private SdkConfig(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    static SdkConfig create(Application application) {
        return new SdkConfig(meta(application).getString("datapoint_upload_url",
                "https://sdkapi.sdk-vendor.example/point/upload"));
    }

    static boolean isDedupEnabled(Application application) {
        return meta(application).getBoolean("datapoint_dedup", false);
    }

    private static Bundle meta(Application application) {
        try {
            Bundle b = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data, so an empty Bundle is
            // returned and every lookup yields its default.
            return b != null ? b : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
