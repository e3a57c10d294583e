/*
 * Connects the Unity game layer to an external SDK through one SDKEntry instance. onCreate shows
 * the privacy policy first; agreeing, hiding or an error creates the player and calls doSdkInit,
 * while refusing closes the app. Only onInitSuccess sets isSdkInited, and login, account switch,
 * payment, exit and role uploads check it before they do anything. Results go back to Unity
 * through SdkUnityFunction.CBUnity with fixed callback names. The create-role, level-up and
 * enter-game logs pass their JSON to uploadRoleData, and lifecycle, permission and configuration
 * events are handed to the SDK as they arrive.
 */
package com.alvitia.qyj3d.sdk.yyxxmix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.PublicTool;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.alvitia.qyj3d.activity.UnityMainActivity;
import com.ralvalix.constant.RoleInfo;
import com.ralvalix.sdk.SDKEntry;
import com.ralvalix.sdk.callback.ExitCallback;
import com.ralvalix.sdk.callback.InitCallback;
import com.ralvalix.sdk.callback.LoginCallback;
import com.ralvalix.sdk.callback.LogoutCallback;
import com.ralvalix.sdk.callback.PayCallback;
import com.ralvalix.sdk.callback.RealNameMsgCallback;
import com.ralvalix.sdk.callback.UserPolicyCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISdkManager against the single SDK object fetched at construction, keeping two pieces
 * of state filled in by SDK callbacks: the init flag and the OAID.
 */
public class YYXXMixSdkManager implements ISdkManager {

	/**
	 * Only onInitSuccess sets this to true, and init failure or error set it to false. Gated
	 * methods that find it false just log and return, so Unity gets no callback for those calls.
	 */
	private boolean isSdkInited = false;
	private SDKEntry sdk = SDKEntry.getSdkInstance();
	/**
	 * Passed as the last argument of initSdk and never changed in this class.
	 */
	private boolean isDebug = false;
	/**
	 * Stays empty until onGetOaid reports hasOaid true; getOaidFromSDK returns whatever is held
	 * here.
	 */
	private String oaid = "";

	/**
	 * Reached only from the privacy-policy callbacks in onCreate, so the SDK is initialised after
	 * the policy step rather than at construction.
	 */
	private void doSdkInit(final Activity activity, final UnityMainActivity unityActive){
		sdk.initSdk(activity, new InitCallback() {
			@Override
			public void onInitSuccess(String msg) {
				UnityMainActivity.log("onInitSuccess:" + msg);
				// Starts and resumes the Unity activity once the SDK is ready, before the flag is
				// set and before Unity hears of success.
				unityActive.onStart();
				unityActive.onResume();
				// Set before Unity is told, so any call Unity makes in reply to the success
				// callback passes the isSdkInited checks.
				isSdkInited = true;
				SdkUnityFunction.CBUnity(SdkUnityFunction.SdkInitCallBack, SdkUnityFunction.Success);
			}

			@Override
			public void onInitFailed(String msg) {
				UnityMainActivity.log("onInitFailed:" + msg);
				// Failure and error are handled the same way: the flag is cleared and Unity
				// receives the Failure value.
				isSdkInited = false;
				SdkUnityFunction.CBUnity(SdkUnityFunction.SdkInitCallBack, SdkUnityFunction.Failure);
			}

			@Override
			public void onInitError(String msg) {
				UnityMainActivity.log("onInitError:" + msg);
				isSdkInited = false;
				SdkUnityFunction.CBUnity(SdkUnityFunction.SdkInitCallBack, SdkUnityFunction.Failure);
			}

			@Override
			public void onGetOaid(boolean hasOaid, String oaid) {
				// When hasOaid is false the held value is left unchanged, which is empty unless an
				// earlier callback stored one.
				if(hasOaid){
					YYXXMixSdkManager.this.oaid=oaid;
				}

			}

			@Override
			public void onShowGameExit() {
			}
		},isDebug);

		// Registered right after initSdk is called, whatever its result. A successful logout,
		// including one started by switchAccount, reaches Unity through logoutSuccess, while a
		// failed logout is only logged.
		sdk.setSDKLogoutListener(activity, new LogoutCallback() {
			@Override
			public void onLogoutSuccess() {
				UnityMainActivity.log("onLogoutSuccess");
				logoutSuccess();
			}

			@Override
			public void onLogoutFailed() {
				UnityMainActivity.log("onLogoutFailed");
			}
		});
	}

	/*
     * sdk初始化
     */
	public void initSdk(Activity activity, final Context context) {

	}


	/*
     * sdk登录
     */
	public void login(final Activity activity, Context context, String callback) {
		// Before init, Unity gets no LoginSdkCallBack at all, which differs from a failed login
		// that returns an empty string.
		if(!isSdkInited){
			UnityMainActivity.log("login on sdk not inited");
			return ;
		}
		sdk.login(activity, new LoginCallback() {
			@Override
			public void onLoginSuccess(String token) {
				JSONObject object = new JSONObject();
				try{
					// The game code comes from the app metadata key yyrh_game_code, defaulting to
					// 100002, and is stored as a string. Example payload:
					// {"sdk_game_code":"100002","sdk_token":"<token>"}.
					object.put("sdk_game_code",""+PublicTool.GetIntInAppMetaData(activity, "yyrh_game_code", 100002));
					object.put("sdk_token",token);
					UnityMainActivity.log("onLoginSuccess:"+object.toString());
					SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack, object.toString());

				}catch (JSONException e){
					UnityMainActivity.log("login2,"+e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onLoginFailed(String msg) {
				UnityMainActivity.log("onLoginFailed:"+msg);
				// Failure and error both send an empty string, which is how Unity can tell a
				// failed login from a successful one.
				SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack, "");

			}

			@Override
			public void onLoginError(String msg) {
				UnityMainActivity.log("onLoginError:"+msg);
				SdkUnityFunction.CBUnity(SdkUnityFunction.LoginSdkCallBack, "");

			}
		});
	}

	@Override
	public void loginLog(Activity activity, Context context, String json) {

	}


	/*
     * sdk登出是否有回调函数
     */
	public boolean hasLogout() {
		// Always true, so callers can expect logout results to arrive through LogoutSdkCallBack.
		return true;
	}


	@Override
	public void onLoginVerifyed(final Activity activity, String token) {

	}

	/*
     * sdk登出成功后回调
     */
	public void logoutSuccess() {
		UnityMainActivity.log("logoutSuccess");
		SdkUnityFunction.CBUnity(SdkUnityFunction.LogoutSdkCallBack, "");

	}

	/*
     * sdk是否有切换账号功能
     */
	public boolean hasSwitchAccount() {
		return true;
	}


	@Override
	public void switchAccount(Activity activity, Context context) {
		if(!isSdkInited){
			UnityMainActivity.log("switchAccount on sdk not inited");
			return ;
		}
		// hasSwitchAccount always returns true, so switching an account means logging out through
		// the SDK; Unity then learns of it through the logout listener set up in doSdkInit.
		if(hasSwitchAccount()){
			logout(activity,context);
		}
	}

	/*
     * sdk充值
     */
	public void pay(Activity activity, Context context,
			String transactionID, String productsName, String amount,
			String amountLevel, String issueExt, String customExt,
			String rolename, String roleid, String roleLevel,
			String serverId, String serverName) {

	}

	/**
	 * sdk充值
	 */
	public void payNew(final Activity activity, Context context, String jsonData){
		// Unlike a failed payment, an uninitialised SDK sends no SDKPayResultCallBack.
		if(!isSdkInited){
			UnityMainActivity.log("payNew on sdk not inited");
			return ;
		}
		try {
			UnityMainActivity.log("payNew0:"+jsonData);
			// Malformed jsonData throws JSONException here and ends in the catch at the bottom,
			// which reports a failed payment. Only zhuanzhi has an explicit default, "0".
			JSONObject jsonInfo = new JSONObject(jsonData);
			String roleid = PublicTool.GetJsonValue(jsonInfo, "playerId");
			String rolename = PublicTool.GetJsonValue(jsonInfo, "playerName");
			String roleLevel = PublicTool.GetJsonValue(jsonInfo, "playerLevel");
			String vipLevel = PublicTool.GetJsonValue(jsonInfo, "vipLevel");
			String serverId = PublicTool.GetJsonValue(jsonInfo, "serverId");
			String serverName = PublicTool.GetJsonValue(jsonInfo, "serverName");
			String amount = PublicTool.GetJsonValue(jsonInfo, "postAmount");
			String dollar2diamond = PublicTool.GetJsonValue(jsonInfo, "exchange");
			String productID = PublicTool.GetJsonValue(jsonInfo, "productId");
			String productName = PublicTool.GetJsonValue(jsonInfo, "productName");
			String productdec = PublicTool.GetJsonValue(jsonInfo, "productDesc");
			String ext = PublicTool.GetJsonValue(jsonInfo, "custom");
			String transactionID = PublicTool.GetJsonValue(jsonInfo, "orderId");
			String partyName = PublicTool.GetJsonValue(jsonInfo,"partyName");
			String hasOldDiamond = PublicTool.GetJsonValue(jsonInfo,"diamond");
			//转职数
			String reincarnationCount = PublicTool.GetJsonValue(jsonInfo,"zhuanzhi","0");

			// postAmount and exchange must be integer strings; anything else ends in the catch
			// below, which reports a failed payment. Example: amount 6 and exchange 10 give 60
			// ingots and pay_money 600.
			int ingotCount = Integer.parseInt(amount) * Integer.parseInt(dollar2diamond);
			// Removes every occurrence of the ingot count's digits from the product name. Example:
			// count 60 and name "60 Ingots" give " Ingots".
			String newProductName = productName.replace(ingotCount + "", "");
			int iPayMoney = Integer.parseInt(amount) * 100;
			// The SDK reads these keys as written; "radio" carries the exchange rate, and "count"
			// carries the ingot total computed above.
			HashMap<String, Object> mparam = new HashMap<String, Object>();
			mparam.put("role_id", roleid);//角色ID
			mparam.put("role_name", rolename);//角色名
			mparam.put("role_level", roleLevel);//角色等级
			mparam.put("server_id", serverId);//服务器ID
			mparam.put("server_name", serverName);//服务器名称
			mparam.put("game_no", transactionID);//主流程：游戏订单号
			mparam.put("pay_money", iPayMoney + "");//支付金额 真实人民币*100
			mparam.put("order_desc", productdec);//SDK订单描述
			mparam.put("order_name", "购买元宝");//SDK订单名称
			mparam.put("product_name", newProductName);//产品名称
			mparam.put("vip_level", vipLevel);//vip等级
			mparam.put("party_name", partyName);// 所属帮派
			mparam.put("count", ingotCount + "");// 兑换的元宝
			mparam.put("radio",dollar2diamond);// 比率
			mparam.put("ext",ext); // 回调参数
			mparam.put("reincarnationCount",reincarnationCount);//转职数
			mparam.put("hasGold", hasOldDiamond);// 当前已有的元宝数量
			mparam.put("productId",productID);// 商品ID
			// A successful payment sends GenerateString("suc", "0") to Unity, and a failed one
			// sends GenerateString("err", ""), the same value the catch block sends.
			sdk.pay(mparam, new PayCallback() {
				@Override
				public void onPaySuccess(String payId) {
					UnityMainActivity.log("onPaySuccess:" + payId);
					SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.GenerateString("suc", "0"));
				}

				@Override
				public void onPayFailed(String msg) {
					UnityMainActivity.log("onPayFailed:" + msg);
					SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.GenerateString("err", ""));

				}
			}, activity);
			// Logged once sdk.pay returns, which is not when the payment result arrives; that
			// comes later through the callbacks.
			UnityMainActivity.log("payNew1:" + jsonData);
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			SdkUnityFunction.CBUnity(SdkUnityFunction.SDKPayResultCallBack, SdkUnityFunction.GenerateString("err", ""));
		}

	}

	@Override
	public void buyItemLog(Activity activity, Context context, String jsonData) {

	}

	/*
     * sdk注销
     */
	public void logout(Activity activity, Context context) {
		UnityMainActivity.log("logout");
		// Has no init check. The result reaches Unity only through the logout listener registered
		// in doSdkInit.
		sdk.logout();
	}

	public void logoutLog(Activity activity, Context context, String jsonData) {

	}

	/*
     * 弹出退出游戏对话框
     */
	public void showExitDialog(Activity activity, Context context) {
		// Without init the SDK exit dialog is not shown and Unity hears nothing.
		if(!isSdkInited){
			UnityMainActivity.log("showExitDialog on sdk not inited");
			return ;
		}
		sdk.exitGame(activity, new ExitCallback() {
			@Override
			public void onExit(boolean exit) {
				 // Only a confirmed exit reaches exitGame. Cancelling the dialog sends nothing to
				 // Unity.
				 if(exit)
				 {
					 exitGame();
				 }
			}
		});
	}

	/*
     * 退出游戏
     */
	public void exitGame() {
		if(!isSdkInited){
			UnityMainActivity.log("exitGame on sdk not inited");
			return ;
		}
		// Only tells Unity that the exit was confirmed; closing the app is left to the Unity side.
		SdkUnityFunction.CBUnity(SdkUnityFunction.SdkEitSuccessCallBack, "");
	}

	/* sdk是否存在退出框
     * return false-不存在退出框，true-存在退出框
     * */
	public boolean hasExitDialog(Context context) {
        UnityMainActivity.log("call hasExitDialog!");
		// Always true, so the game relies on showExitDialog instead of its own exit prompt.
		return true;
	}

	/*
     * 获取游戏渠道号
     */
	public String getGameChannelId(Activity activity)
	{
		// Reads the channel id as an integer first; when that gives 0, it retries as a string with
		// default "0". Example: integer metadata 123 gives "123", and a non-numeric value falls
		// through to the string lookup.
		int i = PublicTool.GetIntInAppMetaData(activity, "yyrh_gameChannelID", 0);
		String ret;
		if(i == 0)
		{
			ret = PublicTool.GetStringInAppMetaData(activity, "yyrh_gameChannelID", "0");
		}
		else
		{
			ret = ""+i;
		}

		UnityMainActivity.log("getGameChannelId+++++"+ret);
		return ret;
	}

	/*
     * 保存接口参数
     */
	public void onSaveInstanceState(Activity activity, Bundle outState) {

	}

	/*
     * 提取接口参数
     */
	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

	}

	/*
     * 开放sdk渠道中心
     */
	public void openChannelCenter(Activity activity, Context context) {

	}

	/*
     * 是否存在渠道中心
     */
	public boolean hasChannelCenter(Context context) {

		return true;
	}

    //创建角色日志
	@Override
	public void createRoleLog(Activity activity, Context context,
									String serverId, String serverName,
									String addSingle, String roleid,
									String rolename, String roleLevel,
									String vipLevel, String roleSex, String roleCTime,
									String partyName, String diamond, String combatCapability,
									String zhuanzhi) {

	}

	@Override
	public void createRoleLogNew(final Activity activity, Context context, String jsonData) {
		// The three role-log methods share this shape: check init, then call uploadRoleData with a
		// fixed upload-type name.
		if(!isSdkInited){
			UnityMainActivity.log("createRoleLogNew on sdk not inited");
			return ;
		}
		UnityMainActivity.log("createRoleLogNew0:"+jsonData);
		// "UPLOADTYPE_CREATEROLE" is handed to the SDK as the type of this upload.
		uploadRoleData(activity, "UPLOADTYPE_CREATEROLE", jsonData);
		UnityMainActivity.log("createRoleLogNew1:"+jsonData);

	}

    //角色升级日志
	@Override
	public void roleLvUpgradeLog(Activity activity, Context context,
										String serverId, String serverName,
										String roleid, String rolename,
										String level, String vipLevel,
										String roleSex, String roleCTime,
										String partyName, String diamond,
										String combatCapability, String petMountLevel, String spiritLevel) {

	}

	@Override
	public void roleLvUpgradeLogNew(final Activity activity, Context context, String jsonData) {
		if(!isSdkInited){
			UnityMainActivity.log("roleLvUpgradeLogNew on sdk not inited");
			return ;
		}
		UnityMainActivity.log("roleLvUpgradeLogNew0:"+jsonData);
		// Same path as role creation, with the level-up type name.
		uploadRoleData(activity, "UPLOADTYPE_LEVELUP", jsonData);
		UnityMainActivity.log("roleLvUpgradeLogNew1:"+jsonData);

	}


    //进入游戏日志
	@Override
	public void enterSceneLog(Activity activity, Context context,
										String serverId, String serverName,
										String roleid, String rolename, String roleLevel,
										String vipLevel, String roleSex, String roleCTime,
										String partyName, String diamond,
										String combatCapability, String petMountLevel,
										String spiritLevel) {

	}

	@Override
	public void enterSceneLogNew(final Activity activity, Context context, String jsonData) {
		if(!isSdkInited){
			UnityMainActivity.log("enterSceneLogNew on sdk not inited");
			return ;
		}
		UnityMainActivity.log("enterSceneLogNew0:"+jsonData);
		// Same path again, with the enter-game type name.
		uploadRoleData(activity, "UPLOADTYPE_ENTERGAME", jsonData);
		UnityMainActivity.log("enterSceneLogNew1:"+jsonData);

	}

	@Override
	public void enterServerLog(Activity activity, Context context, String jsonData) {

	}

	@Override
	public void exitGameLog(Activity activity, Context context, String jsonData) {

	}


	/**
	 * 上传角色数据(创建角色,角色升级,进入游戏)
	 */
	private void uploadRoleData(Activity activity,String uploadType,String jsonData){
		try {
			JSONObject jsonInfo = new JSONObject(jsonData);
			String roleId = PublicTool.GetJsonValue(jsonInfo, "playerId");
			String roleName = PublicTool.GetJsonValue(jsonInfo, "playerName");
			String roleLevel = PublicTool.GetJsonValue(jsonInfo, "playerLevel");
			String vipLevel = PublicTool.GetJsonValue(jsonInfo, "vipLevel");
			// Only roleSex, partyName, partyId and zhuanzhi have explicit defaults here ("", "暂无",
			// "0", "0"); the other fields are read with the two-argument GetJsonValue.
			String gender = PublicTool.GetJsonValue(jsonInfo, "roleSex","");
			String roleCreateTime = PublicTool.GetJsonValue(jsonInfo, "roleCTime");
			String partyName = PublicTool.GetJsonValue(jsonInfo,"partyName","暂无");
			String partyId = PublicTool.GetJsonValue(jsonInfo,"partyId","0");
			String serverId = PublicTool.GetJsonValue(jsonInfo, "serverId");
			String serverName = PublicTool.GetJsonValue(jsonInfo, "serverName");
			String hasGold = PublicTool.GetJsonValue(jsonInfo, "diamond");
			String rolePower = PublicTool.GetJsonValue(jsonInfo, "combatCapabilities");
			String reincarnationCount = PublicTool.GetJsonValue(jsonInfo,"zhuanzhi","0");
			// Maps "1" (ignoring case) to 男. Any other value, including the empty default, becomes
			// 女.
			gender = "1".equalsIgnoreCase(gender) ? "男" : "女";
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(roleId);
			roleInfo.setRoleName(roleName);
			roleInfo.setRoleLevel(roleLevel);
			roleInfo.setGender(gender);
			roleInfo.setServerId(serverId);
			roleInfo.setServerName(serverName);
			roleInfo.setHasGold(hasGold);
			roleInfo.setVipLevel(vipLevel);
			roleInfo.setRolePower(rolePower);
			roleInfo.setPartyId(partyId);
			roleInfo.setPartyName(partyName);
			roleInfo.setRoleCreateTime(roleCreateTime);
			roleInfo.setReincarnationCount(reincarnationCount);

			//拓展字段上传
			JSONObject roleExt = new JSONObject();
			// This inner catch keeps a failure in the extra fields from stopping the upload.
			// roleExt keeps whatever was put before the error and is still sent.
			try {
				String petmountlevel = PublicTool.GetJsonValue(jsonInfo,"petMountLevel");
				String petlevel = PublicTool.GetJsonValue(jsonInfo,"petLevel");
				String wingLevel = PublicTool.GetJsonValue(jsonInfo,"wingLevel");
				String spiritLevel = PublicTool.GetJsonValue(jsonInfo,"spiritLevel");
				String magicLevel = PublicTool.GetJsonValue(jsonInfo,"magicLevel");
				String transLevel = PublicTool.GetJsonValue(jsonInfo,"transLevel");

				roleExt.put("petMount_Level",petmountlevel);
				roleExt.put("pet_Level",petlevel);
				roleExt.put("wing_Level",wingLevel);
				roleExt.put("spirit_Level",spiritLevel);
				roleExt.put("magic_Level",magicLevel);
				roleExt.put("trans_Level",transLevel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stored as a JSON string with the keys petMount_Level, pet_Level, wing_Level,
			// spirit_Level, magic_Level and trans_Level.
			roleInfo.setRoleExt(roleExt.toString());

			sdk.upLoadRoleInfo(uploadType,activity, roleInfo);
			// Logged after the upload call, with RoleInfo turned into JSON for the log.
			UnityMainActivity.log("uploadRoleData::::uploadType:"+uploadType+", roleInfo:" + PublicTool.ConvertObjectToJsonString(roleInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
     * 是否存在分享功能
     */
	public String getSuportShareType() {

		return "";
	}

	/*
     * 分享
     */
	public void share(Activity activity, String platform, String shareConfig) {

	}

	/*
     * 自定义参数1
     */
	public String getChannelParameter1() {

		return "";
	}

	/*
     * 自定义参数2
     */
	public String getChannelParameter2() {

		return "";
	}

    /**
	 * sdk生命周期方法
     */

	@Override
	public void onCreate(final Activity activity, Bundle savedInstanceState,final UnityMainActivity unityActive) {



		// Agreeing, hiding and an error all run the same two steps, newPlayer then doSdkInit.
		// Refusing finishes the activity and ends the process with System.exit(0), so init never
		// runs.
		sdk.showPrivacyPolicy(activity, new UserPolicyCallback() {
			/**
			 * 用户允许隐私政策时
			 */
			@Override
			public void onAgree() {
				UnityMainActivity.log("showPrivacyPolicy onAgree");
				unityActive.newPlayer();
				doSdkInit(activity,unityActive);

			}

			/**
			 * 用户拒绝隐私政策时，此时app无法进入游戏，关闭.
			 */
			@Override
			public void onDisagree() {
				UnityMainActivity.log("showPrivacyPolicy onDisagree");
				activity.finish();
				System.exit(0);
			}

			/**
			 * 隐私政策不显示时，直接进入游戏.
			 */
			@Override
			public void onHide() {
				UnityMainActivity.log("showPrivacyPolicy onHide");
				unityActive.newPlayer();
				doSdkInit(activity,unityActive);
			}

			/**
			 * 如果出现错误，直接进入游戏.
			 */
			@Override
			public void onError() {
				UnityMainActivity.log("showPrivacyPolicy onError");
				unityActive.newPlayer();
				doSdkInit(activity,unityActive);
			}
		});

		// Called right after showPrivacyPolicy returns rather than from one of its callbacks, so
		// it does not depend on which policy outcome occurs.
		sdk.sdkOnCreate(activity, savedInstanceState);
	}

	/**
	 * This and the lifecycle methods below pass each event straight to the matching SDK method.
	 */
	@Override
	public void onStart(Activity activity) {
		sdk.sdkOnStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdk.sdkOnStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		sdk.sdkOnDestroy(activity);
	}

	@Override
	public void onResume(Activity activity) {
		sdk.sdkOnResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		sdk.sdkOnPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		sdk.sdkOnRestart(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		sdk.sdkOnNewIntent(activity, intent);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		sdk.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		// Only the new configuration is forwarded; the activity is not passed to the SDK.
		sdk.onConfigurationChanged(newConfig);

	}

	@Override
	public void onBackPressed(Activity activity) {

	}

	@Override
	public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {

	}

	@Override
	public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		// Forwards the focus change together with the activity.
		sdk.onWindowFocusChanged(activity, hasFocus);
	}

	/*
 * 获取实名信息
 */
	@Override
	public void getRealNameInfo(Activity activity) {
		// Has no init check, unlike login or payment.
		sdk.getRealNameInfo(activity, new RealNameMsgCallback() {
			@Override
			public void onLoadRealNameMsg(boolean success, String msg) {
				// On failure the message is replaced by an empty string before
				// generateRealNameInfo builds the payload, which is then sent to Unity as a
				// string.
				SdkUnityFunction.CBUnity(SdkUnityFunction.GetRealNameInfoCallBack, PublicTool.generateRealNameInfo(success?msg:"",0,null).toString());
			}
		});

	}

	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode,
			String[] permissions, int[] grantResults) {
		// Forwards the request code and results without the activity.
		sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public String getOaidFromSDK() {
		// Returns an empty string until the SDK has reported an OAID during init.
		return oaid;
	}

	@Override
	public void trackEvent(String eventName) {
		UnityMainActivity.log("manager trackEvent " + eventName);
		JSONObject jsonObject = new JSONObject();
		// Reports the event name with an empty JSON object, so no event parameters are sent.
		sdk.reportAdEvent(eventName,jsonObject);
	}
}
