// Stand-in for the SDK's server and the analytics server: answers the routes the code calls, from the request.
package com.ralvalix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    public static final int PORT = 18467;
    private static SdkServer running;

    // {path, body} of every request that reached the server
    public final List<String[]> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    // channel uids that have passed a login verify: a later verify is not a new account
    private final Set<String> accounts = ConcurrentHashMap.newKeySet();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized SdkServer start() {
        if (running == null) {
            try {
                running = new SdkServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        server.stop(0);
        synchronized (SdkServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(new String[] {path, body});
        String answer;
        try {
            answer = "POST".equals(exchange.getRequestMethod()) ? answer(path, new JSONObject(body)) : null;
        } catch (JSONException e) {
            answer = refuse("a JSON object body");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    // The answer for a route, or null for an unknown path.
    private String answer(String path, JSONObject req) throws JSONException {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/user/login_verify": {
                String uid = req.optString("channel_uid");
                String token = req.optString("channel_token");
                if (uid.isEmpty() || token.isEmpty()) {
                    return refuse("channel_uid and channel_token");
                }
                data.put("uid", "yy" + uid);
                data.put("token", md5hex(uid + ":" + token + ":" + req.optString("game_code")));
                data.put("is_new", accounts.add(uid));
                break;
            }
            case "/recharge_init": {
                String gameNo = req.optString("game_no");
                String payMoney = req.optString("pay_money");
                if (gameNo.isEmpty() || payMoney.isEmpty() || req.optString("token").isEmpty()) {
                    return refuse("game_no, pay_money and token");
                }
                data.put("order_id", "YY" + gameNo + "-" + payMoney);
                data.put("pay_money", req.get("pay_money"));
                break;
            }
            case "/user/realname": {
                String idCard = req.optString("id_card");
                if (!idCard.matches("\\d{17}.") || req.optString("name").isEmpty()) {
                    return refuse("an 18-character id_card and a name");
                }
                data.put("birthday", idCard.substring(6, 14));
                break;
            }
            case "/user/role": {
                if (req.optString("role_id").isEmpty()) {
                    return refuse("role_id");
                }
                break;
            }
            case "/point/upload": {
                JSONArray events = req.optJSONArray("events");
                if (events == null || events.length() == 0) {
                    return refuse("events");
                }
                return new JSONObject().put("code", 0).put("msg", "ok").toString();
            }
            default:
                return null;
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String refuse(String missing) {
        return "{\"code\":1,\"msg\":" + JSONObject.quote("missing " + missing) + "}";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static String md5hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
