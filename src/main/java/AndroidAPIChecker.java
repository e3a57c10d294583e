/*
 * Answers whether a named native capability is available, so the calling side can check before
 * invoking it. When the class first loads, a static initializer passes UnityPlayer.currentActivity
 * to AndroidHelper.init, so the activity should exist before the first query. hasAPI logs every
 * query and then compares the name, ignoring case, against a fixed set of names. A match returns
 * true and anything else returns false.
 */
import com.unity3d.player.UnityPlayer;
import com.alvitia.qyj3d.DeviceInfo;
import com.alvitia.qyj3d.activity.UnityMainActivity;

public class AndroidAPIChecker {

    static {
        // Runs once, on class load, before hasAPI can execute.
        AndroidHelper.init(UnityPlayer.currentActivity);
    }

    public static boolean hasAPI(String apiName) {
        // Logging happens before validation, so null and blank names are logged too; a null name
        // appears as the text null.
        UnityMainActivity.log("========hasAPI========:" + apiName);
        // The null test must come first, because trim() on null would throw; empty and
        // whitespace-only names such as "  " return false.
        if (apiName == null || apiName.trim().equals("")) {
            return false;
        } else if (apiName.equalsIgnoreCase("quitkApp"))
        {
            // Matching uses equalsIgnoreCase, so "QUITKAPP" also returns true, but names are not
            // trimmed before matching, so " quitkApp" falls through to false.
            return true;
        }          else if (apiName.equalsIgnoreCase("doRestartApp"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("DownloadManager"))
        {
            // This query has a side effect that no other branch has: it calls
            // DeviceInfo.CheckEmulator with the application context before answering true. A null
            // currentActivity at this point would throw.
            DeviceInfo.CheckEmulator(UnityPlayer.currentActivity.getApplicationContext());
            return true;
        }
        else if (apiName.equalsIgnoreCase("gvoice"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("GetPackageName"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("HasSreenBrightness"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("GetFringeHeight"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("onLoginVerifyed"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("buyItemLog"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getRealNameInfo"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("payNew"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("createRoleLogNew"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("roleLvUpgradeLogNew"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("enterSceneLogNew"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getSignMD5"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("copyTextToClipboard"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getTextFromClipboard"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("loginLog"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("logoutLog"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("Showlog"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("checkIsRecordAudioPermissionGranted"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("requireRecordAudioPermission"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getResourceStringValue"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getStringInAppMetaData"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getSuportShareType"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("share"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getFreeDiskSpace"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getApplicationClassName"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getManufacture"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("checkToSetFullScreen"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("getOAID"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("enterServerLog"))
        {
            return true;
        }
        else if (apiName.equalsIgnoreCase("trackEvent"))
        {
            return true;
        }
        // Any name without its own branch ends here, including misspellings; supporting a new
        // capability means adding a branch above.
        return false;
    }
}
