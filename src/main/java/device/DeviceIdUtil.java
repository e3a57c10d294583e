/*
 * Picks a device id in a fixed order: the id saved in preferences file "yyrh", then the IMEI when
 * READ_PHONE_STATE is granted, then ANDROID_ID, then a fresh random UUID. Each path records its
 * source in GlobalConfig.deviceIdType. Only a found IMEI is saved for later calls.
 */
package device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import config.GlobalConfig;
import util.Logger;
import util.StringUtil;

/**
 * The device id used when the channel has no OAID.
 */
public class DeviceIdUtil {

    //已保存的id为"0"，IMEI为"1"，没有电话权限时为"3"
    public static String getDeviceId(Activity activity) {
        String saved = activity.getSharedPreferences("yyrh", Context.MODE_PRIVATE).getString("simulateImei", "");
        if (!StringUtil.isEmpty(saved)) {
            // A saved id wins over everything else, so once an IMEI is stored, later calls skip
            // the telephony lookup.
            GlobalConfig.deviceIdType = "0";
            return saved;
        }
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
                if (!StringUtil.isEmpty(imei)) {
                    GlobalConfig.deviceIdType = "1";
                    StringUtil.savePreference("yyrh", "simulateImei", imei, activity);
                    return imei;
                }
            } catch (SecurityException e) {
                Logger.debug("imei: " + e);
            }
        }
        GlobalConfig.deviceIdType = "3";
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Type "3" covers both ANDROID_ID and the random UUID; neither is written to preferences,
        // so the UUID changes on each call that reaches it.
        return StringUtil.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
    }
}
