/*
 * Builds the map of common parameters that Uploader copies into the "common" object of every
 * upload. initSdkDrive fills in the package, app version, OS and model from the Application and
 * Build. The setters add or overwrite single keys, and getCommParamStr reads one back as text.
 * There is one shared instance, so a later put with the same key replaces the earlier value.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

// Common parameters sent with every upload.
class DataPointDrive {
    private static final DataPointDrive instance = new DataPointDrive();

    final Map<String, Object> common = new HashMap<>();

    static DataPointDrive getInstance() {
        return instance;
    }

    void initSdkDrive(Application application) {
        common.put("package", application.getPackageName());
        try {
            common.put("app_version", application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName);
        } catch (Exception e) {
            common.put("app_version", "");
        }
        common.put("os", "android");
        common.put("os_version", Build.VERSION.RELEASE);
        common.put("model", Build.MODEL);
    }

    void setCommParamStr(String key, String value) {
        common.put(key, value);
    }

    void setCommParamInt(String key, int value) {
        common.put(key, value);
    }

    String getCommParamStr(String key) {
        Object value = common.get(key);
        // A missing key and a stored null both read as an empty string; an int stored by
        // setCommParamInt comes back as its decimal text, e.g. 3 gives "3".
        return value == null ? "" : String.valueOf(value);
    }
}
