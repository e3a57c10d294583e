/*
 * Talks to the SDK server with JSON POSTs. post runs each request on a new thread and parses the
 * whole reply as JSON. It then hands the Answer both the reply and its data object on the main
 * thread, with data set only when the reply's code is 0. The public calls build a body, pick a
 * path under GlobalConfig.serverUrl, and turn the Answer into login, order or real-name callbacks,
 * or only a log line. Pay extras set by setPayExtParams wait in static fields until the next
 * createOrder uses them.
 */
package network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.PayOrderCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import config.GlobalConfig;
import util.Logger;

/**
 * Calls to the SDK server: HTTP off the main thread, answers on the main thread.
 */
public class NetworkApi {
    /**
     * Built when the class loads; it targets the main looper whichever thread does the loading.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null means no extras are pending; createOrder clears it after adding it to one order.
     */
    private static HashMap<String, String> payExtParams;
    private static String payExtInfo;

    interface Answer {
        //data为服务器返回的data，失败时为null
        void onAnswer(JSONObject response, JSONObject data);
    }

    //渠道登录校验，成功后保存token和uid
    public static void verifyChannelLogin(Activity activity, final String userInfo, final LoginCallback loginCall) {
        JSONObject body = new JSONObject();
        try {
            // A userInfo that is not valid JSON throws before any put, so the request goes out
            // with an empty body; missing keys become empty strings through optString.
            JSONObject user = new JSONObject(userInfo);
            body.put("game_code", GlobalConfig.gameCode);
            body.put("channel_id", GlobalConfig.channelId);
            body.put("channel_uid", user.optString("channel_uid"));
            body.put("channel_token", user.optString("channel_token"));
        } catch (Exception e) {
            Logger.debug("userInfo: " + e);
        }
        post(GlobalConfig.serverUrl + "/user/login_verify", body, new Answer() {
            @Override
            public void onAnswer(JSONObject response, JSONObject data) {
                // A null response means a network or parse failure; a reply without data (code not
                // 0, or no data object) means the server refused, and its msg goes to both the
                // channel callback and the game.
                if (response == null) {
                    loginCall.onLoginError("network error");
                } else if (data == null) {
                    SDKEntry.getSdkInstance().channelCallback.onLoginChannelFail(response.optString("msg"));
                    loginCall.onLoginFailed(response.optString("msg"));
                } else {
                    // Stored before any callback runs, so the ad callbacks, the channel callback
                    // and the game already see the new token and uid; missing fields become empty
                    // strings.
                    GlobalConfig.loginToken = data.optString("token");
                    GlobalConfig.uid = data.optString("uid");
                    //新账号先上报注册，再上报登录给广告sdk
                    if (data.optBoolean("is_new")) {
                        SDKEntry.getSdkInstance().adSdkCallback.onRegisterSuccess(GlobalConfig.uid);
                    }
                    SDKEntry.getSdkInstance().adSdkCallback.onLoginSuccess(GlobalConfig.uid);
                    SDKEntry.getSdkInstance().channelCallback.onLoginChannelSuccess(userInfo);
                    // The game receives the server's token, while the channel callback received
                    // the original userInfo string.
                    loginCall.onLoginSuccess(GlobalConfig.loginToken);
                }
            }
        });
    }

    //创建订单，订单地址指向配置的服务器
    public static void createOrder(String url, final HashMap<String, Object> params, Activity activity, final PayOrderCallback callback) {
        // The body starts from the caller's params; uid and token then overwrite any keys with the
        // same names.
        JSONObject body = new JSONObject(params);
        try {
            body.put("uid", GlobalConfig.uid);
            body.put("token", GlobalConfig.loginToken);
            if (payExtParams != null) {
                body.put("ext_params", new JSONObject(payExtParams));
                body.put("pay_info", payExtInfo);
                // Cleared so the extras go with exactly one order; payExtInfo stays as is, but is
                // only sent together with new extras.
                payExtParams = null;
            }
        } catch (Exception e) {
            Logger.debug("order: " + e);
        }
        // Only the default server prefix is swapped, e.g. DEFAULT_SERVER + "/pay/order" becomes
        // serverUrl + "/pay/order"; a url with any other start is used unchanged.
        post(url.replace(GlobalConfig.DEFAULT_SERVER, GlobalConfig.serverUrl), body, new Answer() {
            @Override
            public void onAnswer(JSONObject response, JSONObject data) {
                // No data covers both a failed request and a refused order; only the message tells
                // them apart.
                if (data == null) {
                    callback.onPayFailed(response == null ? "network error" : response.optString("msg"));
                    return;
                }
                // Server data fields override params with the same key, e.g. params {amount:1,
                // order_id:""} plus data {order_id:"A1"} gives amount 1 and order_id "A1".
                HashMap<String, Object> order = new HashMap<String, Object>(params);
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    order.put(key, data.opt(key));
                }
                callback.onPaySuccess(order);
            }
        });
    }

    //渠道支付的额外参数，随下一笔订单发送
    public static void setPayExtParams(HashMap<String, String> paramsMap, String payInfo) {
        // A second call before the next order replaces the first; a null paramsMap means no extras
        // are sent.
        payExtParams = paramsMap;
        payExtInfo = payInfo;
    }

    //渠道实名信息上报，结果回调给getRealNameInfo的监听
    public static void uploadChannelRealName(Activity activity, String idCard, String name) {
        postRealName(name, idCard, new Answer() {
            @Override
            public void onAnswer(JSONObject response, JSONObject data) {
                boolean ok = data != null;
                // The listener is read from SDKEntry when the answer arrives, not when the upload
                // starts; any failure gives false and an empty string.
                SDKEntry.getSdkInstance().realNameMsgCallback.onLoadRealNameMsg(ok, ok ? data.optString("birthday") : "");
            }
        });
    }

    public static void uploadRealNameInfo(String name, String idCard) {
        // Sends the same request as uploadChannelRealName, but the outcome only reaches the debug
        // log; note that this method takes name before idCard, while uploadChannelRealName takes
        // idCard first.
        postRealName(name, idCard, logAnswer("uploadRealNameInfo"));
    }

    //角色信息上报，结果只记日志
    public static void uploadRoleInfo(Map<String, String> role) {
        // The map's keys become the JSON field names exactly as given.
        post(GlobalConfig.serverUrl + "/user/role", new JSONObject(role), logAnswer("uploadRoleInfo"));
    }

    private static Answer logAnswer(final String name) {
        return new Answer() {
            @Override
            public void onAnswer(JSONObject response, JSONObject data) {
                // Logs the whole reply, or null after a network or parse failure; data is not
                // used.
                Logger.debug(name + ": " + response);
            }
        };
    }

    private static void postRealName(String name, String idCard, Answer answer) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("id_card", idCard);
        body.put("name", name);
        post(GlobalConfig.serverUrl + "/user/realname", new JSONObject(body), answer);
    }

    /**
     * The Answer always runs exactly once, on the main thread, whether the request succeeded or
     * not.
     */
    private static void post(final String url, final JSONObject body, final Answer answer) {
        new Thread() {
            @Override
            public void run() {
                JSONObject response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Connecting and reading each time out after 10 seconds, which ends in the
                    // catch with a null response.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws for HTTP error statuses, 400 and above, so those also
                    // end with a null response.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    // The whole reply must be one JSON object; anything else throws and leaves
                    // response null.
                    response = new JSONObject(bytes.toString("UTF-8"));
                } catch (Exception e) {
                    Logger.debug("post " + url + ": " + e);
                }
                final JSONObject result = response;
                // A missing code counts as -1; code 0 without a data object still gives null data,
                // so callers treat it as a failure.
                final JSONObject data = result != null && result.optInt("code", -1) == 0 ? result.optJSONObject("data") : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result, data);
                    }
                });
            }
        }.start();
    }
}
