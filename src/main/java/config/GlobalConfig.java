/*
 * Holds the SDK's settings and session values in public static fields shared across the process.
 * init loads the game code, channel id and server URL from manifest meta-data. serverUrl keeps
 * DEFAULT_SERVER when the manifest value is blank. NetworkApi writes uid and loginToken after a
 * verified login, and SdkCore.logout resets them.
 */
package config;

import android.app.Activity;

import util.StringUtil;

/**
 * The SDK's process-wide settings and login state.
 */
public class GlobalConfig {
    public static final String DEFAULT_SERVER = "https://sdkapi.sdk-vendor.example";
    public static String uid = "";
    public static String imei = "";
    public static String deviceIdType = "";
    /**
     * Set by NetworkApi.verifyChannelLogin and sent with every order; SdkCore.logout resets it to
     * an empty string.
     */
    public static String loginToken = "";
    public static boolean debug = false;
    public static String gameCode = "";
    public static String channelId = "";
    /**
     * Every NetworkApi path is built on this value, and createOrder swaps the DEFAULT_SERVER
     * prefix for it.
     */
    public static String serverUrl = DEFAULT_SERVER;

    //读取清单中的游戏号、渠道号和服务器地址
    public static void init(Activity activity) {
        gameCode = StringUtil.getMetaValue(activity, "yyrh_game_code");
        channelId = StringUtil.getMetaValue(activity, "yyrh_gameChannelID");
        String server = StringUtil.getMetaValue(activity, "yyrh_server_url");
        serverUrl = StringUtil.isBlank(server) ? DEFAULT_SERVER : server;
    }
}
