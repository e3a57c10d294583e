/*
 * Checks both answers to the agreement dialog shown at launch. Agreeing must bring InitSdkCallBack
 * with "success", put a UnityPlayer first in the content view and leave a dialog showing. Refusing
 * must end the process and finish the activity.
 */
package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTestBase {
    @Test
    public void agreeingStartsPlayerAndSdk() throws Exception {
        launch(true);
        assertEquals("success", await("InitSdkCallBack"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the SDK's permission request is answered through the activity: then the ad SDK starts
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(logs("AdvertiseManager").toString().contains("advertiseInit"));
        // Both permissions are answered with -1, which Android defines as denied, and
        // advertiseInit still follows, so the ad SDK starts on any answer, not only on a grant.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        assertTrue(logs("AdvertiseManager").toString().contains("advertiseInit"));
    }

    @Test
    public void disagreeingFinishes() {
        launch(null);
        assertTrue(exits(() -> click(AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(activity.isFinishing());
    }
}
