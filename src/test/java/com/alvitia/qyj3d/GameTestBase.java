/*
 * Base for the Robolectric tests. Before each test it starts the local SDK server and empties its
 * request list, clears the SdkProxyManager singleton by reflection, blanks the login token and
 * reinstalls DataPoint. After each test it takes any launched activity down. Helpers drive the
 * main looper, click the latest dialog, and read what the activity sent to Unity by parsing lines
 * of the form "UnitySendMessage App <method> <message>" under the Unity log tag.
 */
package com.alvitia.qyj3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.evmevex.datapoint.DataPoint;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.alvitia.qyj3d.sdk.SdkProxyManager;
import com.ralvalix.server.SdkServer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import config.GlobalConfig;

/** Launches UnityMainActivity as the program does, with the server stand-in, and reads what Unity gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected SdkServer server;
    protected ActivityController<UnityMainActivity> controller;
    protected UnityMainActivity activity;

    @Before
    public void freshProgram() throws Exception {
        server = SdkServer.start();
        // Cleared so that the request counts in a test cover only that test.
        server.requests.clear();
        // one process a test: a new manager (not inited), no login, analytics on this test's application
        Field manager = SdkProxyManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        GlobalConfig.loginToken = "";
        DataPoint.getInstance().install(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeActivity() {
        // Null when a test never launched anything; pause, stop, destroy follows the lifecycle
        // order from a resumed activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Launches the activity and answers the user agreement; null leaves it unanswered. */
    protected UnityMainActivity launch(Boolean agree) {
        // setup runs create, start, resume and visible, so the agreement dialog is already the
        // latest dialog when click runs.
        controller = Robolectric.buildActivity(UnityMainActivity.class).setup();
        activity = controller.get();
        if (agree != null) {
            click(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        }
        return activity;
    }

    protected static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Unity received under this callback name, in order. */
    protected static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        // For example, with method GetScreenBrightnessCallBack, the line "UnitySendMessage App
        // GetScreenBrightnessCallBack 0.5" yields "0.5".
        String prefix = "UnitySendMessage App " + method + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** Runs the main looper until Unity receives the callback, the server answering meanwhile. */
    protected static String await(String method) throws InterruptedException {
        // Sleeps 20 ms between idles so that work on other threads can post back; returns the
        // newest message and fails after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            List<String> messages = unity(method);
            if (!messages.isEmpty()) {
                return messages.get(messages.size() - 1);
            }
        }
        throw new AssertionError("Unity never got " + method);
    }

    /** Lets background requests finish and their answers run. */
    protected static void settle() throws InterruptedException {
        // A fixed 25 rounds of 20 ms, about half a second, used where nothing is expected to
        // arrive and so no event can be waited on.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the code, turning System.exit into an exception that is caught; true when it exited. */
    protected static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so installing this manager blocks nothing else. Only
        // exit becomes a SecurityException, which the catch reports as true, and finally puts the
        // previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
