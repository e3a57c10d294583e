package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends GameTestBase {
    @Test
    public void agreeingStartsPlayerAndSdk() throws Exception {
        launch(true);
        assertEquals("success", await("InitSdkCallBack"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void disagreeingFinishes() {
        launch(null);
        assertTrue(exits(() -> click(AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(activity.isFinishing());
    }
}
