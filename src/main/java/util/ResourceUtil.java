/*
 * Turns resource names into ids at run time through getIdentifier, which returns 0 when no
 * resource of that name and type exists in the app package.
 */
package util;

import android.content.Context;

// Looks up resource ids by name in the app's package.
public class ResourceUtil {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
