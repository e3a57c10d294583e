/*
 * Drives the activity's SDK entry points against the ChannelSDK singleton and the test server,
 * then checks three records: what Unity received (unity, await), the ChannelSDK and
 * AdvertiseManager log lines (logs), and the request bodies the server got (served). A test sets
 * the channel's user, real name or OAID before launch or login, because ChannelSDK answers only
 * from those fields, and resetChannel puts them back afterwards. Most flows must first see
 * InitSdkCallBack, which login() waits for before asking to log in.
 */
package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.yythird.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * ChannelSDK is one shared instance, so a user, real name or OAID set by one test would carry
     * into the next one; this restores the field defaults, an empty unverified real name and no
     * OAID.
     */
    @After
    public void resetChannel() {
        ChannelSDK.getInstance().setUser("10001", "ch-10001");
        ChannelSDK.getInstance().setRealName("", "", false);
        ChannelSDK.getInstance().setOaid(null);
    }

    /**
     * Login is asked for only after InitSdkCallBack has arrived, because before init the entry
     * points do nothing (see nothingRunsBeforeInit).
     */
    private void login() throws Exception {
        launch(true);
        await("InitSdkCallBack");
        activity.loginSdk("");
        await("LoginSdkCallBack");
    }

    /**
     * Bodies of the requests to one path, in the order the server recorded them; the list is new,
     * so a test may filter it without changing server.requests.
     */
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
        ChannelSDK.getInstance().setUser("20001", "ch-20001");
        login();
        JSONObject answer = new JSONObject(unity("LoginSdkCallBack").get(0));
        assertEquals("100002", answer.getString("sdk_game_code"));
        // The server's login_verify route hashes channel_uid:channel_token:game_code, here
        // "20001:ch-20001:100002", which ties the token Unity gets to the uid and token set above.
        assertEquals(MD5Util.getBytesMD5String("20001:ch-20001:100002".getBytes()), answer.getString("sdk_token"));
        assertEquals(GlobalConfig.loginToken, answer.getString("sdk_token"));
        // a new account: registration, then login; a second login of the same account: login alone
        activity.loginSdk("");
        // Waits up to ten seconds for the second LoginSdkCallBack, settling on each pass, because
        // that reply does not arrive at once.
        for (long end = System.currentTimeMillis() + 10000; unity("LoginSdkCallBack").size() < 2 && System.currentTimeMillis() < end; ) {
            settle();
        }
        List<String> ads = logs("AdvertiseManager");
        // The server answers with a uid of "yy" plus the channel uid and remembers every uid it
        // has verified, so only the first verify of this uid has is_new true; keeping only the
        // yy20001 lines leaves out other accounts' logins.
        ads.removeIf(line -> !line.endsWith(" yy20001"));
        assertEquals(Arrays.asList("registration yy20001", "login yy20001", "login yy20001"), ads);
    }

    @Test
    public void refusedLoginSendsEmptyAndShowsTheReason() throws Exception {
        // An empty channel token makes the server's login_verify answer code 1, so the login is
        // refused.
        ChannelSDK.getInstance().setUser("10001", "");
        login();
        assertEquals("", unity("LoginSdkCallBack").get(0));
        assertEquals("", GlobalConfig.loginToken);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nothingRunsBeforeInit() throws Exception {
        // launch(null) leaves the agreement unanswered, so the SDK is never initialised and none
        // of these calls may reach Unity or the server.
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
        // Worked numbers: postAmount 6 gives pay_money 600, 6 times exchange 10 gives count 60,
        // and the leading count is cut from "60元宝" to leave the product name.
        activity.payNew("{\"playerId\":\"r1\",\"postAmount\":\"6\",\"exchange\":\"10\",\"productName\":\"60元宝\","
                + "\"orderId\":\"G1\"}");
        // ChannelSDK's paid flag is left false, so the pay callback reports failure and Unity gets
        // "err" followed by the separator.
        assertEquals("err" + SdkUnityFunction.Seperator, await("SDKPayResultCallBack"));
        JSONObject order = new JSONObject(served("/recharge_init").get(0));
        assertEquals("600", order.getString("pay_money"));
        assertEquals("60", order.getString("count"));
        assertEquals("元宝", order.getString("product_name"));
        // The server builds order_id as "YY" + game_no + "-" + pay_money, so "YYG1-600" shows that
        // the created order reached the last AdvertiseManager call.
        assertTrue(logs("AdvertiseManager").get(logs("AdvertiseManager").size() - 1).contains("YYG1-600"));
        // an amount that is not a whole number: a failed payment, no order
        activity.payNew("{\"postAmount\":\"6.5\",\"exchange\":\"10\",\"productName\":\"x\",\"orderId\":\"G2\"}");
        settle();
        String failed = "err" + SdkUnityFunction.Seperator;
        assertEquals(Arrays.asList(failed, failed), unity("SDKPayResultCallBack"));
        assertEquals(1, served("/recharge_init").size());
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
        // Each report reaches ChannelSDK, AdvertiseManager (whose line holds the role's
        // parameters, hence "hero") and the server's /user/role route, once per report.
        assertEquals(3, countContaining(logs("ChannelSDK"), "SDKUploadRoleInfo"));
        assertEquals(3, countContaining(logs("AdvertiseManager"), "hero"));
        List<String> roles = served("/user/role");
        assertEquals(3, roles.size());
        for (String type : new String[] {"CREATEROLE", "LEVELUP", "ENTERGAME"}) {
            assertEquals(1, countContaining(roles, "\"upload_type\":\"UPLOADTYPE_" + type + "\""));
        }
        assertEquals(3, countContaining(roles, "\"role_id\":\"r1\""));
        String events = served("/point/upload").toString();
        assertTrue(events.contains("app_create_role"));
        assertTrue(events.contains("app_enter_game"));
    }

    @Test
    public void blankRoleFieldStopsTheReport() throws Exception {
        launch(true);
        // A player name of a single space counts as blank, so no report reaches the channel, the
        // role route or the analytics create event.
        activity.createRoleLogNew(ROLE.replace("\"hero\"", "\" \""));
        settle();
        assertEquals(0, countContaining(logs("ChannelSDK"), "SDKUploadRoleInfo"));
        assertTrue(served("/user/role").isEmpty());
        assertFalse(served("/point/upload").toString().contains("app_create_role"));
    }

    /**
     * Counts lines, not matches: a line that holds the text twice still adds one.
     */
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
        // Both showExitDialog and exitGame answer Unity through SdkEitSuccessCallBack, but
        // AdvertiseManager.onExitGame must run only once across the two calls.
        assertEquals(2, unity("SdkEitSuccessCallBack").size());
        assertEquals(1, countContaining(logs("AdvertiseManager"), "onExitGame"));
    }

    @Test
    public void realNameGivesTheBirthday() throws Exception {
        // The server's realname route takes characters 6 to 13 of the id number as the birthday,
        // and Unity receives it as birthDay.
        ChannelSDK.getInstance().setRealName("110101199003071234", "张三", true);
        login();
        activity.getRealNameInfo();
        assertEquals("{\"birthDay\":\"19900307\"}", await("GetRealNameInfoCallBack"));
    }

    @Test
    public void unverifiedRealNameGivesNoBirthday() throws Exception {
        // The default real name is empty and unverified, so no birthday is reported and Unity gets
        // an empty object.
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
        // With no OAID set, ChannelSDK.SDKInit reports hasOaid false with an empty string, so the
        // activity's OAID stays empty.
        assertEquals("", activity.getOAID());
    }

    @Test
    public void oaidReportedByTheChannelIsTheDeviceId() throws Exception {
        // This is set before launch because SDKInit reports the OAID only once, right after
        // onInitCallback.
        ChannelSDK.getInstance().setOaid("oaid-7f3e");
        launch(true);
        assertEquals("oaid-7f3e", activity.getOAID());
        settle();
        // the upload of the event recorded right after the channel's OAID (uploads may arrive out of order)
        List<String> uploads = served("/point/upload");
        uploads.removeIf(body -> !body.contains("app_granted_permission"));
        JSONObject common = new JSONObject(uploads.get(0)).getJSONObject("common");
        assertEquals("oaid-7f3e", common.getString("device_id"));
        assertEquals("4", common.getString("device_type"));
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
