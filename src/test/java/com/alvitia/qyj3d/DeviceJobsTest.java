/*
 * Exercises the device, screen, clipboard, permission, resource and process helpers on
 * UnityMainActivity, each test launching it with the agreement accepted. Device state is set
 * through Robolectric shadows: fingerprint, storage state, disk stats, telephony ids, signatures
 * and granted permissions. Results are read as return values or, for helpers that answer
 * asynchronously, from the Unity messages logged after the main looper is idled. Static flags on
 * UnityMainActivity are restored in finally blocks because they outlive a test.
 */
package com.alvitia.qyj3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

public class DeviceJobsTest extends GameTestBase {
    // DER of a self-signed EC certificate (keytool -genkeypair -keyalg EC -dname CN=a)
    private static final String CERT = "MIIBLzCB16ADAgECAghJ4E4NX5KX/jAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwFhMCAXDTI2MTIxNjAxMzc0OVoYDzIxMjYx"
            + "MTIyMDEzNzQ5WjAMMQowCAYDVQQDEwFhMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEMiQX1BfNP0t9Am+QSM66od0oICwhvlg3PKSzdSEu"
            + "luuJ3mqq5yXkPIOCp/2fxLFsAPT67HLOK3STVA5klHBYGaMhMB8wHQYDVR0OBBYEFPQL1oZn2WOb6+RLEhBwSPTZwCOgMAoGCCqGSM49BAMC"
            + "A0cAMEQCIBWcoIQW+tlQ3XZt3i9KoY8B5n9JLesswyyYJ9/h+SrJAiAm7VYuQkuFHdpQFnJDvRjmUQ9uGPvh9tNaAM1Kr658Vg==";

    private void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void deviceInfo() throws Exception {
        UnityMainActivity a = launch(true);
        assertEquals("com.alvitia.qyj3d", a.GetPackageName());
        // The MAC is read from the host's wlan0, so the expectation follows the machine: no
        // interface means an empty string.
        assertEquals(NetworkInterface.getByName("wlan0") == null, a.GetMAC().isEmpty());
        assertEquals(Build.VERSION.RELEASE, a.GetDeviceVersion());
        assertEquals(Build.MANUFACTURER, a.getManufacture());
        assertEquals("android.app.Application", a.getApplicationClassName());
        String cpu = a.getCpuName(); // Arm's cpuinfo may name none: then Build.HARDWARE
        // Either the Build.HARDWARE fallback or a name found after ": " in the host's cpuinfo is
        // accepted, so the check holds on different machines.
        assertTrue(cpu.equals(Build.HARDWARE) || new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).contains(": " + cpu));
        assertFalse(a.CheckEmulator());
        // Changing only the fingerprint flips the result, so the emulator check reads
        // Build.FINGERPRINT.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
        assertTrue(a.CheckEmulator());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(a.CheckExternalStorage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(a.CheckExternalStorage());
        // 5120*256 = 1,310,720 available blocks at the shadow's 4096-byte block size make
        // 5,368,709,120 bytes, which is 5120 MiB. The free-block count would give a different
        // figure, so the expected 5120 shows the available count is the one used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 1400000, 5120 * 256);
        assertEquals(5120, a.getFreeDiskSpace());

        TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "356938035643809");
        shadowOf(tm).setMeid("A0000012345678");
        // Without READ_PHONE_STATE the readers return an empty array and "" instead of throwing;
        // after the grant they return the shadow's ids.
        assertEquals(0, a.GetIMEI().length);
        assertEquals("", a.GetMEID());
        grant(Manifest.permission.READ_PHONE_STATE);
        assertArrayEquals(new String[] {"356938035643809"}, a.GetIMEI());
        assertEquals("A0000012345678", a.GetMEID());
    }

    @Test
    public void screen() {
        UnityMainActivity a = launch(true);
        // The brightness answer goes out as a Unity callback, so the looper is idled before it is
        // read. -1.0 is the window's unset override; reading 0.5 after the setter shows that
        // getter and setter use the same window attribute.
        a.GetSreenBrightness();
        idle();
        assertEquals("-1.0", last("GetScreenBrightnessCallBack"));
        a.SetSreenBrightness(0.5f);
        a.GetSreenBrightness();
        idle();
        assertEquals("0.5", last("GetScreenBrightnessCallBack"));
        // With no cutout in the simulated display, both calls return 0, and after idling the
        // window is set to lay out into short-edge cutouts.
        assertEquals(0, a.GetFringeHeight());
        assertEquals(0, a.checkToSetFullScreen());
        idle();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                a.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void signMD5() {
        UnityMainActivity a = launch(true);
        byte[] der = Base64.decode(CERT, Base64.DEFAULT);
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
                new Signature[] {new Signature(der)};
        // Compared against MD5Util over the raw DER, so getSignMD5 is a digest of the signature
        // bytes.
        assertEquals(MD5Util.getBytesMD5String(der), a.getSignMD5());
    }

    @Test
    public void clipboard() {
        UnityMainActivity a = launch(true);
        a.copyTextToClipboard("邀请码 A1");
        assertEquals("邀请码 A1", a.getTextFromClipboard());
    }

    @Test
    public void recordAudio() {
        UnityMainActivity a = launch(true);
        // The check answers 0 or 1 rather than a boolean; the request carries the PermissionsUtil
        // code that routes the answer back.
        assertEquals(0, a.checkIsRecordAudioPermissionGranted());
        a.requireRecordAudioPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals(PermissionsUtil.RECORD_AUDIO_PREMISSION_RESULT_CODE, request.requestCode);
        grant(Manifest.permission.RECORD_AUDIO);
        assertEquals(1, a.checkIsRecordAudioPermissionGranted());
    }

    @Test
    public void necessaryPermissions() {
        UnityMainActivity a = launch(true);
        // Static, yet the request lands on the launched activity, with storage and phone state
        // asked together under one code.
        PermissionsUtil.requireNecessaryPremissions();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(PermissionsUtil.NECESSARY_PREMISSION_RESULT_CODE, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        // With both denied (-1), a dialog appears; its positive button opens this app's details
        // settings under the same code, so returning from there comes back through the activity
        // result.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.alvitia.qyj3d", settings.intent.getDataString());
        assertEquals(PermissionsUtil.NECESSARY_PREMISSION_RESULT_CODE, settings.requestCode);
        // back from settings, still missing: asked again; cancel quits
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A new dialog rather than the first one shown again; its negative button ends the
        // process, which exits detects.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(exits(() -> click(AlertDialog.BUTTON_NEGATIVE)));
    }

    @Test
    public void resourcesAndMetaData() {
        UnityMainActivity a = launch(true);
        assertEquals("请先登录", a.getResourceStringValue("yyrh_login2pay"));
        // An unknown name gives "" rather than throwing.
        assertEquals("", a.getResourceStringValue("no_such_string"));
        assertEquals("http://127.0.0.1:18467", a.getStringInAppMetaData("yyrh_server_url"));
    }

    @Test
    public void quitApp() {
        UnityMainActivity a = launch(true);
        // Finishing is immediate, but the kill runs only after idling; the shadow records the kill
        // instead of the process dying.
        a.quitkApp();
        idle();
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartApp() throws Exception {
        UnityMainActivity a = launch(true);
        // With a delay of 0 the activity finishes at once; settle lets the scheduled relaunch run
        // before its intent is read.
        a.doRestartApp(0);
        assertTrue(a.isFinishing());
        settle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(UnityMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void lifecycleAndInput() {
        UnityMainActivity a = launch(true);
        // Static, so it is reset in finally to keep it out of later tests.
        UnityMainActivity.isToSendLifeCycleToUnity = true;
        try {
            controller.pause();
            assertEquals("Pause", last("AppLifeCycleCallBack"));
            assertTrue(logs("Unity").contains("pause"));
            controller.resume();
            assertEquals("Resume", last("AppLifeCycleCallBack"));
        } finally {
            UnityMainActivity.isToSendLifeCycleToUnity = false;
        }
        // Both events are consumed and forwarded, which makes two injectEvent lines.
        assertTrue(a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(2, logs("Unity").stream().filter(m -> m.startsWith("injectEvent")).count());
    }

    @Test
    public void permissionBranches() {
        UnityMainActivity a = launch(true);
        // After launch this is the agreement dialog; the assertSame checks below show that no new
        // dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the record-audio answer gets no follow-up dialog
        a.onRequestPermissionsResult(PermissionsUtil.RECORD_AUDIO_PREMISSION_RESULT_CODE,
                new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {-1});
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // all necessary granted: nothing requested, no dialog on a result
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ShadowActivity.PermissionsRequest before = shadowOf(a).getLastRequestedPermission();
        PermissionsUtil.requireNecessaryPremissions();
        assertSame(before, shadowOf(a).getLastRequestedPermission());
        a.onRequestPermissionsResult(PermissionsUtil.NECESSARY_PREMISSION_RESULT_CODE, new String[0], new int[0]);
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // target below 26: no runtime permissions, recording counts as allowed
        a.getApplicationInfo().targetSdkVersion = 25;
        assertEquals(1, a.checkIsRecordAudioPermissionGranted());
    }

    @Test
    public void readBranches() {
        UnityMainActivity a = launch(true);
        // Three bytes are not a certificate, and getSignMD5 yields "" instead of failing.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertEquals("", a.getSignMD5());
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newHtmlText("h", "hi", "<b>hi</b>"));
        // This clip carries "hi" as text, yet the reader returns "".
        assertEquals("", a.getTextFromClipboard());
        // With this feature on, the fringe height becomes the platform status_bar_height instead
        // of 0.
        shadowOf(a.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue(id != 0);
        assertEquals(a.getResources().getDimensionPixelSize(id), a.GetFringeHeight());
    }

    @Test
    public void lifecycleFlagsOff() {
        launch(true);
        // With pausing off, an activity pause neither pauses Unity nor sends a lifecycle callback;
        // resume in finally gives the teardown a resumed activity to pause.
        UnityMainActivity.isToPauseUnityWhenActivityPause = false;
        try {
            controller.pause();
            assertFalse(logs("Unity").contains("pause"));
            assertTrue(unity("AppLifeCycleCallBack").isEmpty());
        } finally {
            UnityMainActivity.isToPauseUnityWhenActivityPause = true;
            controller.resume();
        }
    }

    /**
     * The latest message under this callback, or null if there is none.
     */
    private static String last(String method) {
        java.util.List<String> all = unity(method);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
