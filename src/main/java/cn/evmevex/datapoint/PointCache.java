/*
 * Wraps one SharedPreferences file in a static instance created by init, which must run before
 * clear or any use of cache. Reads go straight to the preferences. encode and clear write with
 * apply, so a change is visible in memory at once and reaches disk in the background.
 */
package cn.evmevex.datapoint;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

// Record of events already reported, kept in SharedPreferences "datapoint_cache".
class PointCache {
    static PointCache cache;

    private final SharedPreferences prefs;

    private PointCache(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    static void init(Application application) {
        cache = new PointCache(application.getSharedPreferences("datapoint_cache", Context.MODE_PRIVATE));
    }

    static void clear() {
        cache.prefs.edit().clear().apply();
    }

    boolean containsKey(String key) {
        // True for any stored key whatever its value, so a key encoded as false still counts as
        // present.
        return prefs.contains(key);
    }

    boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    void encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
