/*
 * Hosts a Unity player and a channel SDK manager in one activity, letting only one instance run at
 * a time through a static reference. Each Android lifecycle, input and permission callback goes
 * first to the manager and then to the Unity player, and each step checks for null because the
 * player exists only after newPlayer runs. The public methods mostly hand requests to the manager
 * or to device, clipboard, permission and resource helpers and return their results. Results that
 * come back later, such as brightness and lifecycle events, are sent through
 * SdkUnityFunction.CBUnity. onCreate must run before any forwarding works, and onDestroy clears
 * the manager and the static guard.
 */
package com.alvitia.qyj3d.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.alvitia.qyj3d.DeviceInfo;
import com.alvitia.qyj3d.ISdkManager;
import com.alvitia.qyj3d.MD5Util;
import com.alvitia.qyj3d.PermissionsUtil;
import com.alvitia.qyj3d.PublicTool;
import com.alvitia.qyj3d.SdkUnityFunction;
import com.alvitia.qyj3d.sdk.SdkProxyManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class UnityMainActivity extends Activity
{
	/**
	 * Stays null until newPlayer runs; until then every input override returns false and the
	 * lifecycle forwards skip the player.
	 */
	protected UnityPlayer mUnityPlayer;
	Context mContext = null;
	public static final String TAG = "UnityMainActivityTag";

	/**
	 * Read in onPause; when false, the Unity player keeps running while the activity is paused.
	 */
	public static Boolean isToPauseUnityWhenActivityPause = true;
	/**
	 * When true, onResume and onPause report "Resume" and "Pause" to Unity through
	 * AppLifeCycleCallBack.
	 */
	public static Boolean isToSendLifeCycleToUnity = false;

	ISdkManager manager = null;
	/**
	 * Static and shared by log and logError, so Showlog turns logging on or off for both at once.
	 */
	private static boolean showLog = true; //是否显示log
	/**
	 * Single-instance guard: set in onCreate and cleared in onDestroy, but only in the branch
	 * where manager was still non-null.
	 */
	private static Activity mainActivity = null;
	/**
	 * Message codes that screenBrightnessHandler switches on; any other code is ignored.
	 */
	private static final int GetBrightness = 0;
	private static final int SetBrightness = 1;
	/**
	 * Fallback that getOAID returns when the SDK supplies no identifier.
	 */
	private String oaid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A second instance still calls super.onCreate, which Android requires, then finishes, so
		// only the first instance sets up the manager and SDK.
		if(mainActivity != null) {
            super.onCreate(savedInstanceState);
			finish();
			return;
		}
		mainActivity = this;
		manager = SdkProxyManager.GetInstance();
		// The title feature has to be requested before any content view is set, so this comes
		// before the SDK can create one.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		manager.onCreate(mainActivity, savedInstanceState, this);

		this.getWindow().setFormat(PixelFormat.RGBX_8888);
		mContext = this;
		// An SDK init failure is only logged, so the activity keeps running without an initialised
		// SDK.
		try{
			initSdk();
		}catch(Exception e){
			e.printStackTrace();
			log("Exception onCreate");
		}
		log("UnityMainActivity onCreate");
	}

	/**
	 * Builds the Unity player and makes it the whole content view; nothing in this class calls it,
	 * so it has to be invoked before Unity can receive input or lifecycle events.
	 */
	public void newPlayer(){
		log("UnityMainActivity newPlayer");
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	public void initSdk(){
		if(manager == null) return;
		// PermissionsUtil gets the activity before the manager initialises, so permission requests
		// made during init have a host.
		PermissionsUtil.initMainActivity(this);
		manager.initSdk(this, mContext);
	}

	public void loginSdk(final String customInfo) {
		runOnUiThread (new Runnable() {
			@Override
			public void run() {
				// The null check runs inside the UI-thread task, so it sees the manager as it is
				// when the task runs, not when it was posted.
				if(manager == null) return;
				manager.login(UnityMainActivity.this, mContext, customInfo);
			}
		});
	}
	public void onLoginVerifyed(String isSucess){
		manager.onLoginVerifyed(this, isSucess);
	}

	public void buyItemLog(String itemId)
	{
		manager.buyItemLog(this, mContext, itemId);
	}

	public void getRealNameInfo() {
		manager.getRealNameInfo(this);
	}

	public void Showlog(boolean showLog) {
		UnityMainActivity.showLog = showLog;
	}

	public void quitkApp() {
		runOnUiThread (new Runnable() {
			@Override
			public void run() {
				log("QuitkApp");
				finish();
				// The process is killed right after finish is requested, so later lifecycle
				// callbacks such as onDestroy cannot be relied on.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	public void switchAccount() {
		if(manager == null) return;
		manager.switchAccount(this, mContext);
	}
	public boolean hasSwitchAccount() {
		if(manager != null) {
			return manager.hasSwitchAccount();
		}else {
			return false;
		}
	}
	public boolean hasLogout() {
		if(manager != null) {
			return manager.hasLogout();
		}else {
			return false;
		}
	}
	public void logout() {
		if(manager == null) return;
		manager.logout(this, mContext);
	}

	/**
	 * Returns false instead of failing when the manager is missing, the same as the other has*
	 * queries.
	 */
	public boolean hasExitDialog() {
		if(manager == null) return false;
		return manager.hasExitDialog(mContext);
	}

	/**
	 * Returns an empty string when no manager exists, the same as the two channel parameter
	 * getters below.
	 */
	public String getGameChannelId(){
		if(manager == null) return "";
		return manager.getGameChannelId(this);
	}

	public String getChannelParameter1(){
		if(manager == null) return "";
		return manager.getChannelParameter1();
	}

	public String getChannelParameter2(){
		if(manager == null) return "";
		return manager.getChannelParameter2();
	}

	public void showExitDialog() {
		if(manager == null) return;
		manager.showExitDialog(this, mContext);
	}
	public boolean hasChannelCenter() {
		if(manager == null) return false;
		return manager.hasChannelCenter(mContext);
	}

	public void openChannelCenter() {
		if(manager == null) return;
		manager.openChannelCenter(this, mContext);
	}

	/**
	 * Passes the thirteen role fields through unchanged and in the same order, after the activity
	 * and context.
	 */
	public void createRoleLog(String serverId, String serverName, String roleId,
							  String roleName, String profession, String professionId,
							  String roleLvl, String gender, String power,
							  String vipLv, String roleCreateTime,
							  String partyName, String partyId) {
		if(manager == null) return;
		manager.createRoleLog(this, mContext, serverId, serverName, roleId, roleName, profession, professionId, roleLvl, gender,
				power, vipLv, roleCreateTime, partyName, partyId);
	}

	public void roleLvUpgradeLog(String serverId, String serverName, String roleId,
								 String roleName, String profession, String professionId,
								 String roleLvl, String gender, String power,
								 String vipLv, String roleCreateTime,
								 String partyName, String partyId) {
		if(manager == null) return;
		manager.roleLvUpgradeLog(this, mContext, serverId, serverName, roleId, roleName, profession, professionId, roleLvl, gender,
				power, vipLv, roleCreateTime, partyName, partyId);
	}

	public void enterSceneLog(String serverId, String serverName, String roleId,
							  String roleName, String profession, String professionId,
							  String roleLvl, String gender, String power,
							  String vipLv, String roleCreateTime,
							  String partyName, String partyId) {
		if(manager == null) return;
		manager.enterSceneLog(this, mContext, serverId, serverName, roleId, roleName, profession, professionId, roleLvl, gender,
				power, vipLv, roleCreateTime, partyName, partyId);
	}

	public void pay(String productID,String price, String productName, String describe
			, String serverId, String serverName, String roleId
			, String roleName, String vipLv
			, String orderNo, String ext){
		if(manager == null) return;
		manager.pay(this, mContext, productID, price, productName, describe,
				serverId, serverName, roleId, roleName, vipLv, orderNo, ext);
	}

	/**
	 * The product JSON goes to the manager unparsed, so the manager alone defines its format.
	 */
	public void payNew(String productJson){
		if(manager == null) return;
		manager.payNew(this, mContext, productJson);
	}

	public void createRoleLogNew(String roleDataJson){
		if(manager == null) return;
		manager.createRoleLogNew(this, mContext, roleDataJson);
	}

	public void roleLvUpgradeLogNew(String roleDataJson){
		if(manager == null) return;
		manager.roleLvUpgradeLogNew(this, mContext, roleDataJson);
	}

	public void enterSceneLogNew(String roleDataJson){
		if(manager == null) return;
		manager.enterSceneLogNew(this, mContext, roleDataJson);
	}

	/**
	 * Unlike most forwards, this one and the next three call the manager without a null check, so
	 * they require a live manager between onCreate and onDestroy.
	 */
	public void exitGameLog(String roleDataJson) {
		manager.exitGameLog(this, mContext, roleDataJson);
	}

	public void enterServerLog(String roleDataJson) {
		manager.enterServerLog(this, mContext, roleDataJson);
	}

	public void loginLog(String roleDataJson) {
		manager.loginLog(this, mContext, roleDataJson);
	}

	public void logoutLog(String roleDataJson) {
		manager.logoutLog(this, mContext, roleDataJson);
	}

	public void exitGame(){
		if(manager == null) return;
		manager.exitGame();
	}

	public String GetDeviceVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns true only for the fully mounted state, so read-only or removed storage gives false.
	 */
	public boolean CheckExternalStorage() {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * These device queries go to DeviceInfo with mContext, which is only set in onCreate.
	 */
	public  String  GetMAC() {
		return DeviceInfo.GetMAC(mContext);
	}

		public boolean CheckEmulator() {
		return DeviceInfo.CheckEmulator(mContext);
	}

		public String GetMEID() {
		return DeviceInfo.GetMEID(mContext);
	}

		public String[] GetIMEI() {
		return DeviceInfo.GetIMEI(mContext);
	}

		public String GetPackageName() {return DeviceInfo.GetPackageName(mContext);}

		public String getCpuName() {
		return DeviceInfo.getCpuName();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The SDK is told about start before the Unity player restarts.
		if(manager != null) {
			manager.onStart(this);
		}
		if (null != mUnityPlayer)
			mUnityPlayer.start();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if(manager != null) {
			manager.onStop(this);
		}
	}

	// Quit Unity
	@Override
	public void onDestroy()
	{
		// The Unity player quits before super.onDestroy; the manager is told afterwards and then
		// dropped along with the static guard.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}
		super.onDestroy();
		if(manager != null) {
			manager.onDestroy(this);
			manager = null;
			mainActivity = null;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(manager != null) {
			manager.onResume(this);
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.resume();
		}
		// The lifecycle message goes out after the player has resumed.
		if(isToSendLifeCycleToUnity) {
			SdkUnityFunction.CBUnity(SdkUnityFunction.AppLifeCycleCallBack, "Resume");
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		if(manager != null) {
			manager.onPause(this);
		}
		// Pausing the player depends on the static flag, so Unity can be left running in the
		// background.
		if (mUnityPlayer != null && isToPauseUnityWhenActivityPause) {
			mUnityPlayer.pause();
		}
		if(isToSendLifeCycleToUnity) {
			SdkUnityFunction.CBUnity(SdkUnityFunction.AppLifeCycleCallBack, "Pause");
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		if(manager != null) {
			manager.onRestart(this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(manager != null) {
			manager.onNewIntent(this, intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the manager and PermissionsUtil see every result, whatever its request code.
		if(manager != null) {
			manager.onActivityResult(this, requestCode, resultCode, data);
		}
		PermissionsUtil.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(manager != null) {
			manager.onConfigurationChanged(this, newConfig);
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.configurationChanged(newConfig);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(manager != null) {
			manager.onSaveInstanceState(this, outState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(manager != null) {
			manager.onRestoreInstanceState(this, savedInstanceState);
		}
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(manager != null) {
			manager.onWindowFocusChanged(this, hasFocus);
		}
		if (mUnityPlayer != null) {
			mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The manager is used without a null check here, so a permission result that arrives after
		// onDestroy reaches a null manager.
		manager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE key events are injected here; single key presses take normal
		// dispatch and reach onKeyDown and onKeyUp, which inject them.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mUnityPlayer != null) {
			return mUnityPlayer.injectEvent(event);
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mUnityPlayer != null) {
			return mUnityPlayer.injectEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mUnityPlayer != null) {
			return mUnityPlayer.injectEvent(event);
		}
		return false;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (mUnityPlayer != null) {
			return mUnityPlayer.injectEvent(event);
		}
		return false;
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params)
	{
		super.onWindowAttributesChanged(params);
		if(manager != null) {
			manager.onWindowAttributesChanged(this, params);
		}
	}

	@Override
	public void onBackPressed(){
		// The default handling, which finishes the activity, runs before the manager is told.
		super.onBackPressed();
		if(manager != null){
			manager.onBackPressed(this);
		}
	}

	/**
	 * Prefixes every line: "a\nb" becomes "fnsdk: [log]: a\nfnsdk: [log]: b", and a null text is
	 * logged as "null".
	 */
	public static void log(String text){
		if(showLog == false) return;
		String fnlog = "fnsdk: [log]: ";
		text = (text == null ? "null":text);
		text = text.replace("\n", "\n"+fnlog);
		text = fnlog+text;
		Log.i(TAG, text);
	}

	/**
	 * Same formatting as log, written at error level.
	 */
	public static void logError(String text){
		if(showLog == false) return;
		String fnlog = "fnsdk: [log]: ";
		text = (text == null ? "null":text);
		text = text.replace("\n", "\n"+fnlog);
		text = fnlog+text;
		Log.e(TAG, text);
	}

	@SuppressLint("NewApi")
	public void doRestartApp(int time) {
		// The time argument is only logged and does not delay anything.
		log("=======++++++++++++++++++++++++=doRestartApp "+time);
		// The relaunch and kill happen on a background thread, while finish below runs at once on
		// the calling thread.
		new Thread(){
			@Override
			public void run() {
				Intent intent = mContext.getPackageManager()
						.getLaunchIntentForPackage(mContext.getPackageName());
				// CLEAR_TOP with the package's launch intent starts the app's entry activity fresh
				// before this process is killed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				//关闭进程
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		finish();
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the
	 * activity; get and set requests from any thread touch the window there.
	 */
	private Handler screenBrightnessHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			WindowManager.LayoutParams lp = UnityMainActivity.this.getWindow().getAttributes();
			int what = msg.what;
			log("handleMessage light what:" + what + " screenBrightness:" + lp.screenBrightness + " obj:" + msg.obj);
			switch (what) {
				case GetBrightness:
					// Sends the window override as text, for example "0.5"; the platform's default
					// of -1.0 means no override is set.
					SdkUnityFunction.CBUnity(SdkUnityFunction.GetScreenBrightnessCallBack, Float.valueOf(lp.screenBrightness).toString());
					break;
				case SetBrightness:
					// The cast works because SetSreenBrightness boxes its float into a Float.
					lp.screenBrightness = (Float)msg.obj;
					UnityMainActivity.this.getWindow().setAttributes(lp);
					break;
			}
		}
	};

	/**
	 * Returns at once; the value reaches Unity later through GetScreenBrightnessCallBack.
	 */
	public void GetSreenBrightness() {
		Message msg = new Message();
		msg.what = GetBrightness;
		screenBrightnessHandler.sendMessage(msg);
	}

	/**
	 * The new brightness is applied later on the handler's thread, not before this returns.
	 */
	public void SetSreenBrightness(float value) {
		Message msg = new Message();
		msg.what = SetBrightness;
		msg.obj = value;
		screenBrightnessHandler.sendMessage(msg);
	}

	/**
	 * Gives the status bar height as the fringe only on devices that report the vendor feature
	 * below; on all others it is 0.
	 */
	public int GetFringeHeight() {
		if(hasNotchInScreenAtOPPO()) {
			return getStatusBarHeight();
		}
		return 0;
	}

	public boolean hasNotchInScreenAtOPPO() {
		return getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the dimension does not exist, so the result then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Hashes the DER encoding of the first signing certificate; returns an empty string when there
	 * is no signature or any step throws.
	 */
	public String getSignMD5() {
		String name = "";

		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			if (signs.length > 0) {
				Signature sign = signs[0];

				CertificateFactory certFactory = CertificateFactory.getInstance("X.509");

				X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));

				byte[] canonical = cert.getEncoded();
				name = MD5Util.getBytesMD5String(canonical);
			}
		} catch (Exception e) {

		}
		return name;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void copyTextToClipboard(String text){
		try{
			// Uses the static mainActivity rather than this, so it needs onCreate to have set the
			// guard.
			ClipboardManager clipboard = (ClipboardManager)mainActivity.getSystemService(CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("data", text);
			clipboard.setPrimaryClip(clipData);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public String getTextFromClipboard(){
		String text = "";
		try{
			ClipboardManager clipboard = (ClipboardManager)mainActivity.getSystemService(CLIPBOARD_SERVICE);
			if(clipboard == null) return text;
			if(!clipboard.hasPrimaryClip()) return text;
			// Only plain-text clips are read, and only their first item; anything else gives an
			// empty string.
			if(!clipboard.getPrimaryClipDescription().hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)){
				return text;
			}
			ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
			text = item.getText().toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return text;
	}

	/**
	 * Returns 1 when runtime permission checks are not needed or audio recording is granted, and 0
	 * otherwise.
	 */
	public int checkIsRecordAudioPermissionGranted(){
		int ret = 0;
		boolean isToAoply = PermissionsUtil.isToApplyPermissionDynamic();
		if(isToAoply){
			boolean isAllow = PermissionsUtil.checkIsRecordAudioPermissionGranted();
			if(isAllow) ret = 1;
		}else{
			ret = 1;
		}
		return ret;
	}

	public void requireRecordAudioPermission(){
		PermissionsUtil.requireRecordAudioPermission();
	}

	public String getResourceStringValue(String name){
		return PublicTool.GetStringResource(mainActivity,name, "");
	}

	public String getStringInAppMetaData(String name){
		return PublicTool.GetStringInAppMetaData(mainActivity, name, "");
	}

	public String getSuportShareType() {
		return manager.getSuportShareType();
	}

	public void share(String shareWithTo, String s) {
		manager.share(this, shareWithTo, s);
	}

	/**
	 * Free space on the data partition in whole MiB, rounded down: 1,610,612,736 bytes gives 1536.
	 * Any failure returns -1.
	 */
	public int getFreeDiskSpace(){
		int ret = -1;
		try{
			StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
			long nAvailableCount = statFs.getAvailableBytes();
			ret = (int)(nAvailableCount / (1024*1024));
			log("getFreeDiskSpace: " + ret);
		}catch (Throwable e) {
		}
		return ret;
	}

	/**
	 * Returns the fully qualified class name of the Application, or an empty string when none is
	 * available.
	 */
	public String getApplicationClassName(){
		String ret = "";
		Application app = getApplication();
		if(app == null) return ret;
		Class applicationClass = app.getClass();
		if(applicationClass == null) return ret;
		ret = applicationClass.getName();
		return ret;
	}

	public String getManufacture(){
		return Build.MANUFACTURER;
	}

	/**
	 * Always returns 0 at once; the cutout setting is applied later on the UI thread.
	 */
	public int checkToSetFullScreen(){
		int ret = 0;
		runOnUiThread(new Runnable() {
			public void run() {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // android 9
					//如果是android 9.0及以上的话，需要开启配置
					Window window = UnityMainActivity.this.getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					try {
						// Reflection reads the short-edges constant and writes it into
						// layoutInDisplayCutoutMode; getInt ignores its object argument because
						// the constant is static.
						Class layoutParamsExCls = lp.getClass();
						Field layoutInDisplayCutoutModeField = layoutParamsExCls.getField("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
						Field layoutInDisplayCutoutMode = layoutParamsExCls.getField("layoutInDisplayCutoutMode");
						layoutInDisplayCutoutMode.setAccessible(true);
						layoutInDisplayCutoutMode.setInt(lp, layoutInDisplayCutoutModeField.getInt(layoutParamsExCls));
						window.setAttributes(lp);
						log("SetFullScreen");
					} catch (NoSuchFieldException noSuchField) {
						log("checkToSetFullScreen  NoSuchFieldException:" + noSuchField.toString());
					} catch (IllegalAccessException illegalAccessException) {
						log("checkToSetFullScreen  IllegalAccessException:" + illegalAccessException.toString());
					}
				}
			}
		});
		return ret;
	}

	/**
	 * The SDK value wins; the field fallback is used only when the SDK returns null or the empty
	 * literal.
	 */
	public String getOAID(){
		String strOaid = manager.getOaidFromSDK();
		if(strOaid == null || strOaid == ""){
			strOaid = oaid;
			log("getOAID:" + oaid);
		}else {
			log("getOAID from SDK:" + strOaid);
		}
		return strOaid;
	}

	/**
	 * Logs the event type before handing it to the manager, which has no null guard here.
	 */
	public void trackEvent(String type){
		log("trackEvent:" + type);
		manager.trackEvent(type);
	}
}
