/*
 * Static helpers with no shared state: null-tolerant emptiness checks, a meta-data reader that
 * returns "" rather than throwing, and a writer of one string into a named preferences file.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

// String checks, manifest meta-data and preference helpers.
public class StringUtil {
    /**
     * Whitespace-only text counts as blank: "  " gives true here but false from isEmpty.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // The application meta-data value as text, "" when absent or unreadable.
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.containsKey(key)) {
                // String.valueOf turns non-string manifest values into text, so an integer 5 comes
                // back as "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static void savePreference(String file, String key, String value, Context context) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
