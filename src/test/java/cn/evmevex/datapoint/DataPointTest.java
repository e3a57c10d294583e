/*
 * Checks the analytics recorder end to end: events go through DataPoint.record to the local test
 * server, and the tests assert the callback codes and messages, the request path and JSON body,
 * and how datapoint_dedup suppresses repeats. The tests change the application's meta-data Bundle
 * in place and reinstall DataPoint so it rereads the values. restore puts the captured values back
 * and reinstalls, so later tests start from the manifest settings. Callbacks are appended to
 * results, and any that did not run on the main thread are tagged.
 */
package cn.evmevex.datapoint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alvitia.qyj3d.GameTestBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataPointTest extends GameTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the live Bundle that the package manager serves, so puts made here are seen by the
     * next install or SdkConfig.create.
     */
    private final Bundle meta = shadowOf(app.getPackageManager())
            .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    /**
     * Captured when the test instance is built (JUnit makes one per test method), before any test
     * changes them.
     */
    private final boolean dedupBefore = meta.getBoolean("datapoint_dedup");
    private final String urlBefore = meta.getString("datapoint_upload_url");
    private final List<String> results = new ArrayList<>();

    @After
    public void restore() {
        meta.putBoolean("datapoint_dedup", dedupBefore);
        meta.putString("datapoint_upload_url", urlBefore);
        DataPoint.getInstance().install(app);
    }

    /** Records pn and runs the main looper until `expected` results in all have come. */
    private void record(String pn, int expected) throws InterruptedException {
        DataPoint.getInstance().record(app, new EventData(pn, new JSONObject()), (code, msg) ->
                results.add(code + " " + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")));
        // The answer arrives later, so the loop alternates 20 ms sleeps with idling the main
        // looper, where the callback runs. It stops after 10 seconds and leaves any shortfall to
        // the asserts.
        for (long end = System.currentTimeMillis() + 10000; results.size() < expected
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
    }

    private void install(boolean dedup) {
        meta.putBoolean("datapoint_dedup", dedup);
        DataPoint.getInstance().install(app);
    }

    @Test
    public void recordUploadsAndReportsOnMainThread() throws Exception {
        DataPoint.getInstance().setKV("device_id", "dev-1");
        record("app_start", 1);
        assertEquals(Arrays.asList("0 上报成功"), results);
        String[] request = server.requests.get(0);
        assertEquals("/point/upload", request[0]);
        JSONObject body = new JSONObject(request[1]);
        assertEquals("app_start", body.getJSONArray("events").getJSONObject(0).getString("pn"));
        assertEquals(app.getPackageName(), body.getJSONObject("common").getString("package"));
        assertEquals("dev-1", body.getJSONObject("common").getString("device_id"));
    }

    @Test
    public void failuresReportMinusOneAndAreNotDeduped() throws Exception {
        install(true);
        SdkConfig good = Uploader.getInstance().sdkConfig;
        // The uploader holds its own SdkConfig, so a new one is built from the changed URL, and
        // the working one is put back before the second record.
        meta.putString("datapoint_upload_url", "http://127.0.0.1:18467/refused");
        Uploader.getInstance().sdkConfig = SdkConfig.create(app);
        record("app_pay", 1);
        Uploader.getInstance().sdkConfig = good;
        record("app_pay", 2); // a failed event is sent again
        assertEquals(Arrays.asList("-1 上报失败", "0 上报成功"), results);
        assertEquals(2, server.requests.size());

        // Clearing the private sdk field by reflection makes record report the not-initialised
        // message; the unchanged request count shows no upload was attempted.
        Field sdk = DataPoint.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        sdk.set(DataPoint.getInstance(), null);
        record("app_pay", 3);
        assertEquals("-1 sdk未初始化或初始化失败", results.get(2));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void dedupSkipsSuccessfulPnOnlyWhenEnabled() throws Exception {
        install(true);
        record("app_login", 1);
        // The same pn after a success under dedup gets no callback, so settle waits for stray work
        // before the counts of one result and one request are checked.
        record("app_login", 1);
        settle();
        assertEquals(1, results.size());
        assertEquals(1, server.requests.size());

        install(false);
        record("app_login", 2);
        assertEquals(Arrays.asList("0 上报成功", "0 上报成功"), results);
        assertEquals(2, server.requests.size());
    }
}
