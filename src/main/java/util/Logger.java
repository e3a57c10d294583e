/*
 * The flag is read at every call, so switching GlobalConfig.debug takes effect immediately.
 */
package util;

import android.util.Log;

import config.GlobalConfig;

// SDK debug log, written only while GlobalConfig.debug is on.
public class Logger {
    public static void debug(String msg) {
        if (GlobalConfig.debug) {
            Log.d("yyrh", msg);
        }
    }
}
