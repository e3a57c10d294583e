/*
 * Defines every call the game layer makes into a channel SDK: login and account switching,
 * payment, role and scene logging, exit handling, sharing, channel parameters, and the Activity
 * lifecycle and window callbacks to be forwarded. SdkProxyManager hands out one implementation.
 * Several operations come in two forms: one with fixed string arguments, and a "New" form taking a
 * single JSON string. The boolean has methods let the caller check whether a feature is offered
 * before calling it.
 */
package com.alvitia.qyj3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvitia.qyj3d.activity.UnityMainActivity;

public interface ISdkManager
{
	void initSdk(Activity activity, Context context);
	void login(Activity activity, Context context, String callback);
	void loginLog(Activity activity, Context context, String json);
	boolean hasLogout();
	void onLoginVerifyed(Activity activity, String token);
	boolean hasSwitchAccount();
	void switchAccount(Activity activity, Context context);
	/**
	 * Every payment value, amount included, arrives as a string, so parsing and checking are left
	 * to the implementation.
	 */
	void pay(Activity activity, Context context,
			String transactionID, String productsName, String amount,
			String amountLevel, String issueExt, String customExt,
			String rolename, String roleid, String roleLevel,
			String serverId, String serverName);
	/**
	 * Takes the same kind of payment request as one JSON string instead of separate arguments.
	 */
	void payNew(Activity activity, Context context, String jsonData);
	void buyItemLog(Activity activity, Context context, String jsonData);
	void logout(Activity activity, Context context);
	void logoutLog(Activity activity, Context context, String jsonData);
	void showExitDialog(Activity activity, Context context);
	void exitGame();
	boolean hasExitDialog(Context context);
	String getGameChannelId(Activity activity);
	void onSaveInstanceState(Activity activity, Bundle outState);
	void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
	void openChannelCenter(Activity activity, Context context);
	boolean hasChannelCenter(Context context);
	/**
	 * All role fields are strings; the order of the arguments must match exactly, since they share
	 * one type and the compiler can't catch a swap.
	 */
	void createRoleLog(Activity activity, Context context,
			String serverId, String serverName,
			String addSingle, String roleid,
			String rolename, String roleLevel,
			String vipLevel, String roleSex, String roleCTime,
			String partyName, String diamond, String combatCapability,
			String zhuanzhi);
	void createRoleLogNew(Activity activity, Context context, String jsonData);
	/**
	 * Same string-only, order-sensitive argument style as createRoleLog, with a level argument in
	 * place of roleLevel.
	 */
	void roleLvUpgradeLog(Activity activity, Context context,
			String serverId, String serverName,
			String roleid, String rolename,
			String level, String vipLevel,
			String roleSex, String roleCTime,
			String partyName, String diamond,
			String combatCapability, String petMountLevel, String spiritLevel);
	void roleLvUpgradeLogNew(Activity activity, Context context, String jsonData);
	/**
	 * Takes the same role fields as roleLvUpgradeLog, with roleLevel in place of level.
	 */
	void enterSceneLog(Activity activity, Context context,
			String serverId, String serverName,
			String roleid, String rolename, String roleLevel,
			String vipLevel, String roleSex, String roleCTime,
			String partyName, String diamond,
			String combatCapability, String petMountLevel,
			String spiritLevel);
	void enterSceneLogNew(Activity activity, Context context, String jsonData);
	void enterServerLog(Activity activity, Context context, String jsonData);
	void exitGameLog(Activity activity, Context context, String jsonData);
	String getSuportShareType();
	void share(Activity activity, String platform, String shareConfig);
	String getChannelParameter1();
	String getChannelParameter2();
	/**
	 * Unlike the other lifecycle calls, it also receives the UnityMainActivity along with the
	 * Activity.
	 */
	void onCreate(Activity activity, Bundle savedInstanceState, UnityMainActivity unityActive);
	/**
	 * These lifecycle and window methods take the same arguments as the Activity callbacks of the
	 * same name, with the Activity added first, so a host Activity can forward each call
	 * unchanged.
	 */
	void onStart(Activity activity);
	void onStop(Activity activity);
	void onDestroy(Activity activity);
	void onResume(Activity activity);
	void onPause(Activity activity);
	void onRestart(Activity activity);
	void onNewIntent(Activity activity, Intent intent);
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	void onConfigurationChanged(Activity activity, Configuration newConfig);
	void onBackPressed(Activity activity);
	void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);
	void onWindowFocusChanged(Activity activity, boolean hasFocus);
	void getRealNameInfo(Activity activity);
	/**
	 * Receives the raw arrays from the Activity; permissions and grantResults are matched by
	 * index.
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
	String getOaidFromSDK();
	void trackEvent(String eventName);
}
