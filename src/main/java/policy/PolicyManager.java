/*
 * Asks the user once for agreement to the user policy and passes the answer to a
 * UserPolicyCallback, and packs role details into a map for NetworkApi.uploadRoleInfo. getInstance
 * hands out one shared instance, created on the first call. showPrivacyPolicy always reads the
 * stored "policy_agreed" flag first, so once the user has agreed, later calls go straight to
 * onHide. A refusal stores nothing, so the dialog comes back on the next call.
 */
package policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ralvalix.sdk.callback.UserPolicyCallback;

import java.util.HashMap;
import java.util.Map;

import network.NetworkApi;
import util.Logger;
import util.ResourceUtil;

/**
 * The user agreement and privacy policy, asked for once and remembered.
 */
public class PolicyManager {
    /**
     * Created lazily; the synchronized getInstance keeps two threads from each creating one.
     */
    private static PolicyManager instance;

    public static synchronized PolicyManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new PolicyManager();
        }
        return instance;
    }

    //已同意时直接onHide，否则弹出同意/不同意对话框
    public void showPrivacyPolicy(Activity activity, final UserPolicyCallback callback) {
        // Final so the agree listener below writes the flag into the same "yyrh" file that this
        // check reads.
        final SharedPreferences preferences = activity.getSharedPreferences("yyrh", Context.MODE_PRIVATE);
        if (preferences.getBoolean("policy_agreed", false)) {
            callback.onHide();
            return;
        }
        // The resource lookups and show() can throw a RuntimeException; the catch turns that into
        // onError, so the caller still gets a callback.
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(ResourceUtil.getStringId(activity, "yyrh_policy_title"))
                    .setMessage(ResourceUtil.getStringId(activity, "yyrh_policy_content"))
                    .setCancelable(false)
                    .setPositiveButton(ResourceUtil.getStringId(activity, "yyrh_policy_agree"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // apply writes to disk later but updates the in-memory value at once,
                            // so a call made right after this one already sees true.
                            preferences.edit().putBoolean("policy_agreed", true).apply();
                            callback.onAgree();
                        }
                    })
                    .setNegativeButton(ResourceUtil.getStringId(activity, "yyrh_policy_disagree"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No flag is written here, so the dialog is offered again next time.
                            callback.onDisagree();
                        }
                    })
                    .show();
        } catch (RuntimeException e) {
            Logger.debug("showPrivacyPolicy: " + e);
            callback.onError();
        }
    }

    public void start(Activity activity, boolean debug) {
        Logger.debug("policy start");
    }

    public void onDeviceInfoReady(Activity activity) {
        Logger.debug("policy onDeviceInfoReady");
    }

    public void uploadRoleInfo(String uploadType, Activity activity, String roleId, String roleName, String roleLevel,
                               String serverId, String serverName, String hasGold, String vipLevel, String rolePower,
                               String partyId, String partyName, String createTime, String charge) {
        // Every argument is stored as given, null included (HashMap accepts null values), under
        // fixed snake_case keys.
        Map<String, String> role = new HashMap<String, String>();
        role.put("upload_type", uploadType);
        role.put("role_id", roleId);
        role.put("role_name", roleName);
        role.put("role_level", roleLevel);
        role.put("server_id", serverId);
        role.put("server_name", serverName);
        role.put("has_gold", hasGold);
        role.put("vip_level", vipLevel);
        role.put("role_power", rolePower);
        role.put("party_id", partyId);
        role.put("party_name", partyName);
        role.put("create_time", createTime);
        role.put("charge", charge);
        NetworkApi.uploadRoleInfo(role);
    }
}
