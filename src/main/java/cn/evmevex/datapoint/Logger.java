/*
 * Writes analytics errors to the Android log under the tag "DataPoint". A static flag gates every
 * e call, so messages sent before initZap, or after releaseZap, are dropped.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.util.Log;

// Analytics error log, on between initZap and releaseZap.
class Logger {
    private static boolean on;

    static void initZap(Application application) {
        on = true;
    }

    static void e(String msg) {
        if (on) {
            Log.e("DataPoint", msg);
        }
    }

    static void releaseZap() {
        on = false;
    }
}
