/*
 * Runs the whole start once and prints the result instead of asserting anything. It starts the
 * server, builds the activity and accepts the agreement. It then pumps the main looper twenty
 * times with 50 ms pauses, about one second in all, so background replies can post back. Last, it
 * prints each UnitySendMessage log line without its prefix, which leaves the object, method and
 * message.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.ralvalix.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts UnityMainActivity with the server stand-in running, the user agrees to
 * the user agreement, and what the Unity side receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SdkServer.start();
        Robolectric.buildActivity(UnityMainActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage ")) {
                System.out.println(item.msg.substring("UnitySendMessage ".length()));
            }
        }
    }
}
