package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.yythird.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import config.GlobalConfig;

/** Jobs 3-11: the Unity side's SDK calls, through the manager, SDKEntry, the core and the stand-ins. */
public class SdkJobsTest extends GameTestBase {
    private static final String ROLE = "{\"playerId\":\"r1\",\"playerName\":\"hero\",\"playerLevel\":\"10\","
            + "\"vipLevel\":\"2\",\"roleSex\":\"1\",\"roleCTime\":\"1700000000\",\"serverId\":\"s1\","
            + "\"serverName\":\"one\",\"diamond\":\"50\",\"combatCapabilities\":\"999\"}";

    @After
    public void resetChannel() {
        ChannelSDK.getInstance().setUser("10001", "ch-10001");
        ChannelSDK.getInstance().setRealName("", "", false);
    }

    private void login() throws Exception {
        launch(true);
        await("InitSdkCallBack");
        activity.loginSdk("");
        await("LoginSdkCallBack");
    }

    private List<String> served(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] request : server.requests) {
            if (request[0].equals(path)) {
                bodies.add(request[1]);
            }
        }
        return bodies;
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        login();
        JSONObject answer = new JSONObject(unity("LoginSdkCallBack").get(0));
        assertEquals("100002", answer.getString("sdk_game_code"));
        assertEquals(MD5Util.getBytesMD5String("10001:ch-10001:100002".getBytes()), answer.getString("sdk_token"));
        assertEquals(GlobalConfig.loginToken, answer.getString("sdk_token"));
    }

    @Test
    public void refusedLoginSendsEmptyAndShowsTheReason() throws Exception {
        ChannelSDK.getInstance().setUser("10001", "");
        login();
        assertEquals("", unity("LoginSdkCallBack").get(0));
        assertEquals("", GlobalConfig.loginToken);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nothingRunsBeforeInit() throws Exception {
        launch(null);
        activity.loginSdk("");
        activity.payNew("{}");
        activity.showExitDialog();
        activity.createRoleLogNew(ROLE);
        settle();
        assertTrue(unity("LoginSdkCallBack").isEmpty());
        assertTrue(unity("SdkEitSuccessCallBack").isEmpty());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        login();
        assertTrue(activity.hasLogout());
        assertTrue(activity.hasSwitchAccount());
        activity.logout();
        assertEquals(1, unity("LogoutSdkCallBack").size());
        assertEquals("", GlobalConfig.loginToken);
        activity.switchAccount();
        assertEquals(2, unity("LogoutSdkCallBack").size());
    }

    @Test
    public void payCreatesTheOrderThenChannelAnswersUnpaid() throws Exception {
        login();
        activity.payNew("{\"playerId\":\"r1\",\"postAmount\":\"6\",\"exchange\":\"10\",\"productName\":\"60元宝\","
                + "\"orderId\":\"G1\"}");
        assertEquals("err" + SdkUnityFunction.Seperator, await("SDKPayResultCallBack"));
        JSONObject order = new JSONObject(served("/recharge_init").get(0));
        assertEquals("600", order.getString("pay_money"));
        assertEquals("60", order.getString("count"));
        assertEquals("元宝", order.getString("product_name"));
        assertTrue(logs("AdvertiseManager").get(logs("AdvertiseManager").size() - 1).contains("YYG1-600"));
    }

    @Test
    public void payWithoutLoginOnlyShowsTheLoginMessage() throws Exception {
        launch(true);
        activity.payNew("{\"postAmount\":\"6\",\"exchange\":\"10\",\"productName\":\"x\"}");
        settle();
        assertEquals("请先登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(unity("SDKPayResultCallBack").isEmpty());
        assertTrue(served("/recharge_init").isEmpty());
    }

    @Test
    public void roleReportsReachCoreAdsAndAnalytics() throws Exception {
        launch(true);
        activity.createRoleLogNew(ROLE);
        activity.roleLvUpgradeLogNew(ROLE);
        activity.enterSceneLogNew(ROLE);
        settle();
        assertEquals(3, countContaining(logs("ChannelSDK"), "SDKUploadRoleInfo"));
        assertEquals(3, countContaining(logs("AdvertiseManager"), "hero"));
        String events = served("/point/upload").toString();
        assertTrue(events.contains("app_create_role"));
        assertTrue(events.contains("app_enter_game"));
    }

    @Test
    public void blankRoleFieldStopsTheReport() throws Exception {
        launch(true);
        activity.createRoleLogNew(ROLE.replace("\"hero\"", "\" \""));
        settle();
        assertEquals(0, countContaining(logs("ChannelSDK"), "SDKUploadRoleInfo"));
        assertFalse(served("/point/upload").toString().contains("app_create_role"));
    }

    private static int countContaining(List<String> lines, String text) {
        int n = 0;
        for (String line : lines) {
            n += line.contains(text) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void exit() throws Exception {
        launch(true);
        assertTrue(activity.hasExitDialog());
        activity.showExitDialog();
        activity.exitGame();
        assertEquals(2, unity("SdkEitSuccessCallBack").size());
    }

    @Test
    public void realNameGivesTheBirthday() throws Exception {
        ChannelSDK.getInstance().setRealName("110101199003071234", "张三", true);
        login();
        activity.getRealNameInfo();
        assertEquals("{\"birthDay\":\"19900307\"}", await("GetRealNameInfoCallBack"));
    }

    @Test
    public void unverifiedRealNameGivesNoBirthday() throws Exception {
        login();
        activity.getRealNameInfo();
        assertEquals("{}", await("GetRealNameInfoCallBack"));
    }

    @Test
    public void channelInfoAndOaid() {
        launch(true);
        assertEquals("1001", activity.getGameChannelId());
        assertTrue(activity.hasChannelCenter());
        assertEquals("", activity.getChannelParameter1());
        assertEquals("", activity.getChannelParameter2());
        assertEquals("", activity.getOAID());
    }

    @Test
    public void trackEventReachesAdsAndAnalytics() throws Exception {
        launch(true);
        activity.trackEvent("first_pay");
        settle();
        assertTrue(logs("AdvertiseManager").toString().contains("reportAdEvent first_pay"));
        assertTrue(served("/point/upload").toString().contains("first_pay"));
    }
}
