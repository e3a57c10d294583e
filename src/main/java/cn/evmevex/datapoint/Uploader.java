/*
 * Sends a batch of events to the configured upload URL as one JSON POST. upload takes the common
 * parameters and the URL on the calling thread. A new thread then builds the body with "common"
 * and "events", posts it and parses the reply's code. The result is posted back through a
 * main-looper Handler. sdkConfig must be set before the first upload.
 */
package cn.evmevex.datapoint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

// Posts events with the common parameters off the main thread; answers on the main thread.
class Uploader {
    private static final Uploader instance = new Uploader();

    public SdkConfig sdkConfig;

    static Uploader getInstance() {
        return instance;
    }

    void upload(Context context, final JSONArray events, final UploadCallback callback) {
        // JSONObject(Map) copies the entries now, so parameters set after this call do not reach
        // this batch.
        final JSONObject common = new JSONObject(DataPointDrive.getInstance().common);
        final String url = sdkConfig.uploadUrl;
        new Thread(() -> {
            // Stays -1 unless a 200 reply with a readable code arrives, so network errors, other
            // statuses and malformed replies all report -1.
            int code = -1;
            try {
                byte[] body = new JSONObject().put("common", common).put("events", events)
                        .toString().getBytes("UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = in.read(b)) != -1) {
                        buf.write(b, 0, n);
                    }
                    in.close();
                    // getInt throws if code is missing or not numeric; the catch then logs it and
                    // code stays -1.
                    code = new JSONObject(buf.toString("UTF-8")).getInt("code");
                }
                conn.disconnect();
            } catch (Exception e) {
                Logger.e("upload failed: " + e);
            }
            final UploadResult result = new UploadResult(code);
            // The callback runs on the main thread even though the request ran on this background
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> callback.onUploadResult(result));
        }).start();
    }
}
