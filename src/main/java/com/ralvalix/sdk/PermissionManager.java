/*
 * Sorts the requested permissions into granted and denied by checking each one, and asks the
 * system only for the denied ones. The callback waiting for the system's answer sits in one static
 * field, so only one request can be outstanding. A second request made before the answer arrives
 * replaces the first callback.
 */
package com.ralvalix.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests the SDK's permissions. The answer comes at once when all are granted; otherwise it comes
 * when the activity's result reaches onRequestPermissionsResult (through SdkCore).
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 10000;
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void onResult(Result result);
    }

    public static class Result {
        public final List<String> granted = new ArrayList<>();
        public final List<String> denied = new ArrayList<>();
    }

    public void requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        Result result = new Result();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result.granted.add(permission);
            } else {
                result.denied.add(permission);
            }
        }
        if (result.denied.isEmpty()) {
            callback.onResult(result);
        } else {
            pending = callback;
            // Only the denied permissions are requested, so the later Result lists only those, not
            // the ones already granted here.
            activity.requestPermissions(result.denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code are ignored, so permission answers for other features
        // pass through untouched.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Result result = new Result();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied instead of
            // throwing.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (granted ? result.granted : result.denied).add(permissions[i]);
        }
        PermissionCallback callback = pending;
        // The field is cleared before the callback runs, so a new request made inside the callback
        // is kept and not wiped.
        pending = null;
        callback.onResult(result);
    }
}
