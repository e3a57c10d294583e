/*
 * Tracks which Android runtime permissions the app treats as required, checks whether they are
 * granted, requests the missing ones and, once results come back, keeps asking through a blocking
 * dialog. All state is static. initMainActivity must run first: it stores the activity and, on its
 * first call only, builds the required list and the skip list from the built-in arrays, the public
 * flags and string resources. Checks go through getAllNotGrantedNecessaryPermission, which takes
 * either the explicit required list or all manifest permissions minus the skip list. Results reach
 * onRequestPermissionsResult or onActivityResult, which, when dynamic permissions are enabled,
 * re-check and show the dialog for the first permission still missing.
 */
package com.alvitia.qyj3d;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.util.ArrayList;

public class PermissionsUtil {
	/**
	 * Request code for the required set; onPermissionResult reacts only to this code, and the
	 * dialog reuses it for the settings-screen round trip.
	 */
	public static final int NECESSARY_PREMISSION_RESULT_CODE = 100000;
	/**
	 * Used only by requireRecordAudioPermission; results with this code get no follow-up here.
	 */
	public static final int RECORD_AUDIO_PREMISSION_RESULT_CODE = 100001;
	
	private static final String SYSTEM_ALERT_WINDOW__PERMISSION = "android.permission.SYSTEM_ALERT_WINDOW";
	private static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
	
	private static final String emptyString= "";
	
	/**
	 * Set by initMainActivity; while it is null, checks report granted, requests do nothing and
	 * resource lookups return null.
	 */
	private static Activity mainActivity = null;
	
	
	private static final String[] RECORD_AUDIO_PERMISSIONS = new String[] {
            Manifest.permission.RECORD_AUDIO
    };
	
	private static final String[] NECESSARY_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
	
	/**
	 * Explicit required permissions, used when useAllPermissionToCheckNecessary is false; entries
	 * are unique ignoring case, because every addition goes through addPermissionToList.
	 */
	private static ArrayList<String> necessaryPermissionList = new ArrayList<String>()
	{
		{
			//必须权限列表，注意，不一定必须要在这个文件里写，如果按需添加在代码中也可以
		 }
	};
	
	/**
	 * useAllPermissionToCheckNecessary is read on every check, but the other three flags are read
	 * only by the first initMainActivity call, so they must be set before it.
	 */
	public static boolean useAllPermissionToCheckNecessary = false;
	public static boolean isRecordAudioNecessray = false;
	public static boolean isGetNecessaryPremissionFromRes = true;
	public static boolean isGetUnnecessaryPremissionFromRes = true;
	private static final String[] skipPermissionsInAllNecessaryCheck = new String[]
	{
	};
	/**
	 * Permissions left out when the required set is all manifest permissions; this list has no
	 * effect in explicit-list mode.
	 */
	private static ArrayList<String> skipPermissionsListInAllNecessaryCheck = new ArrayList<String>()
	{
		{
			 //useAllPermissionToCheckNecessary为true时，不考虑的必要权限取反列表
		 }
	};
	
	/**
	 * Guards the one-time list building; later initMainActivity calls only swap the stored
	 * activity.
	 */
	private static boolean isInited = false;
	/**
	 * The activity is stored before the lists are built because GetPermissionFromResource needs it
	 * to read the resource strings. Record audio goes into exactly one list: the required list
	 * when isRecordAudioNecessray is set, otherwise the skip list.
	 */
	public static void initMainActivity(Activity activity)
	{
		mainActivity = activity;
		if(!isInited)
		{
			addNecessaryPermissions(NECESSARY_PERMISSIONS);
			addUnnecessaryPermissions(skipPermissionsInAllNecessaryCheck);
			if(isRecordAudioNecessray)
			{
				addPermissionToList(necessaryPermissionList,RECORD_AUDIO_PERMISSION);
			}
			else
			{
				addPermissionToList(skipPermissionsListInAllNecessaryCheck,RECORD_AUDIO_PERMISSION);
			}
			if(isGetNecessaryPremissionFromRes)
			{
				// The resource holds names separated by ';', so 'A;B' becomes two entries; names
				// already in the list are dropped.
				String[] addNecessaryPermissions = GetPermissionFromResource("QYZ_NECESSARY_PERMISSION");
				if(addNecessaryPermissions != null && addNecessaryPermissions.length >0)
					addNecessaryPermissions(addNecessaryPermissions);
			}
			if(isGetUnnecessaryPremissionFromRes)
			{
				String[] addUnnecessaryPermissions = GetPermissionFromResource("QYZ_UNNECESSARY_PERMISSION");
				if(addUnnecessaryPermissions != null && addUnnecessaryPermissions.length >0)
					addUnnecessaryPermissions(addUnnecessaryPermissions);
			}
			isInited = true;
		}
	}
	
	 /**
	  * Reads a string resource by name, empty if absent, logs it and splits it on ';'.
	  */
	 private static String[] GetPermissionFromResource(String rawStringName)
	 {
		 if(mainActivity != null)
		{
			String permissionString = PublicTool.GetStringResource(mainActivity,rawStringName, emptyString);
			UnityMainActivity.log("GetPermissionFromResource, "+rawStringName+":"+permissionString);
			return permissionString.split(";");
		}
		else{
			return null;
		}
	 }
	 
	 public static void addNecessaryPermissions(String[] necessaryPermissions)
	 {
		 if(necessaryPermissions != null)
		 {
			for(int i =0;i<necessaryPermissions.length;i++)
			{
				addPermissionToList(necessaryPermissionList,necessaryPermissions[i]);
			}	 
		 }
	 }
	 
	 public static void addUnnecessaryPermissions(String[] unnecessaryPermission)
	 {
		 if(unnecessaryPermission != null)
		 {
			for(int i =0;i<unnecessaryPermission.length;i++)
			{
				addPermissionToList(skipPermissionsListInAllNecessaryCheck,unnecessaryPermission[i]);
			}	 
		 }
	 }
	 
	/**
	 * Adds the permission only if no entry matches it ignoring case; a null list is ignored.
	 */
	private static void addPermissionToList(ArrayList<String> permissonList,String permission)
	{
		if(permissonList != null && !checkIsPermissionInList(permission,permissonList))
		{
			permissonList.add(permission);
		}
	}
	
	private static boolean checkIsPermissionInList(String permissionStr,ArrayList<String> permissonList)
	{
		if(permissonList != null)
		{
			for(int i =0;i<permissonList.size();i++)
			{
				if(permissonList.get(i).equalsIgnoreCase(permissionStr))
					return true;
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	 /**
	  * Removes at most one entry, which is enough because the list holds no case-insensitive
	  * duplicates; in all-permissions mode the skip list decides instead, so this has no effect
	  * there.
	  */
	 public static boolean removeNecessaryPermission(String permission)
	 {
		 for(int i =0;i<necessaryPermissionList.size();i++)
			{
				if(necessaryPermissionList.get(i).equalsIgnoreCase(permission))
				{
					necessaryPermissionList.remove(i);
					return true;
				}
			}
		 return false;
	 }
	 
	 /**
	  * All four conditions must hold: device API 23 or later, target SDK 26 or later, an activity
	  * set, and the manifest meta-data flag QYZ_DYNAMIC_PERMISSION set to true, which defaults to
	  * false. The meta-data is read only once the earlier checks pass.
	  */
	 public static boolean isToApplyPermissionDynamic()
	 {
		 return checkIsBuildVersionAfterM() && checkIsTargetVersionAfter26() && (mainActivity != null) && PublicTool.GetBoolInAppMetaData(mainActivity,"QYZ_DYNAMIC_PERMISSION", false);
	 }
	 
	 public static boolean checkIsBuildVersionAfterM()
	 {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	 }
	 
	 public static boolean checkIsTargetVersionAfter26()
	 {
		 return (mainActivity != null) && mainActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
	 }
	 
	 /**
	  * Returns the permissions requested in the app's manifest. The inner lookup resolves the name
	  * from DeviceInfo.GetPackageName to a package name, and the outer one fetches its permission
	  * list; an unknown package gives null.
	  */
	 private static String[] getAllPermission()
	 {
		 if(mainActivity != null)
		 {
			 try {
				 PackageManager pm = mainActivity.getPackageManager();
				  PackageInfo info = pm.getPackageInfo(pm.getPackageInfo(DeviceInfo.GetPackageName(mainActivity.getApplicationContext()), 0).packageName,
				             PackageManager.GET_PERMISSIONS);
				 return info.requestedPermissions;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		 }
		 return null;
	 }
	 
	  /**
	   * In all-permissions mode, a manifest with A, B and C and a skip list holding B gives [A,
	   * C], and a failed manifest lookup gives null. Otherwise the result is a new array copied
	   * from the explicit list.
	   */
	  private static String[] getAllNecessaryPermission()
	  {
		  if(useAllPermissionToCheckNecessary)
		  {
			  String[] allNecessaryPermissions = null;
			  String[] allPermissions = getAllPermission();
			  if(allPermissions != null)
			  {
				  ArrayList<String> list = new ArrayList<String>();
				  for(int i=0;i<allPermissions.length;i++)
				  {
					  if(!checkIsPermissionInList(allPermissions[i],skipPermissionsListInAllNecessaryCheck))
					  {
						 list.add(allPermissions[i]);
					  }
				  }
				  allNecessaryPermissions = list.toArray( new String[list.size()] );
			  }
			  return allNecessaryPermissions;
		  }
		  else
		  {
			  return necessaryPermissionList.toArray( new String[necessaryPermissionList.size()] ); 
		  }
	  }
	 
	  private static String[] getAllNotGrantedNecessaryPermission()
	  {
		  // If this is null or there is no activity, the result stays null, which callers read as
		  // nothing to request.
		  String[] necPermissions = getAllNecessaryPermission();
		  String[] allNotGrantedNecessaryPermission =null;
		  if(necPermissions != null && mainActivity != null)
		  {
			 // Local list that shadows the static field of the same name; it keeps only the
			 // permissions not granted right now.
			 ArrayList<String> necessaryPermissionList = new ArrayList<String>();
			  for(int i =0;i<necPermissions.length;i++)
			  {
				  if(!checkIsOnePermissionGranted(necPermissions[i]))
				  {
					  necessaryPermissionList.add(necPermissions[i]);
				  }
			  }
			  allNotGrantedNecessaryPermission = necessaryPermissionList.toArray( new String[necessaryPermissionList.size()] ); 
		  }
		  UnityMainActivity.log("getAllNotGrantedNecessaryPermission:"+getStringArrayStr(allNotGrantedNecessaryPermission));
		  return allNotGrantedNecessaryPermission;
	  }
	  
	  public static boolean checkIsAllNecessaryPermissionGranted()
	  { 
		 String[] allNotGrantedNecessaryPermission = getAllNotGrantedNecessaryPermission();
		 // Both null and an empty array count as all granted.
		 if(allNotGrantedNecessaryPermission == null || 
				 (allNotGrantedNecessaryPermission != null && allNotGrantedNecessaryPermission.length <=0))
		 {
			 return true;
		 }
		 else
		 {
			 return false;
		 }
	  }
	  
	  public static boolean checkIsOnePermissionGranted(String permissionName)
	  { 
		  // A null or empty name, or a missing activity, is reported as granted.
		  if(mainActivity != null && permissionName != null && "".equals(permissionName)==false)
		  {
			  // The overlay permission is judged by the overlay setting rather than by
			  // checkSelfPermission alone; on API 26 and later the app-op mode also counts, with
			  // MODE_IGNORED accepted as well as MODE_ALLOWED.
			  if(SYSTEM_ALERT_WINDOW__PERMISSION.equals(permissionName))
			  {
				  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				  { 
				     AppOpsManager appOpsMgr = (AppOpsManager) mainActivity.getSystemService(Context.APP_OPS_SERVICE); 
				     if (appOpsMgr != null) { 
				    	int code = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), mainActivity.getPackageName()); 
				    	UnityMainActivity.log("checkIsOnePermissionGranted 0 :"+SYSTEM_ALERT_WINDOW__PERMISSION +" , "+ Settings.canDrawOverlays(mainActivity) + " , "+code);
				        return Settings.canDrawOverlays(mainActivity) || code == AppOpsManager.MODE_ALLOWED || code == AppOpsManager.MODE_IGNORED;
				     }
				  }
				  // Reached before API 26 or when the app-op service is unavailable; here either
				  // the overlay setting or a granted permission is enough.
				  UnityMainActivity.log("checkIsOnePermissionGranted 1 :"+SYSTEM_ALERT_WINDOW__PERMISSION+" , "+Settings.canDrawOverlays(mainActivity) + " , "+mainActivity.checkSelfPermission(permissionName));
				  return Settings.canDrawOverlays(mainActivity) || (mainActivity.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
			  }
			  else
			  {
				 return  (mainActivity.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED);
			  }
		  }
		  else{
			  return true;
		  }
	  }
		  
	  public static boolean checkIsAllPermissionsGranted(String[] permissions)
	  {
		  boolean isPermissionsGranted = true;
		  if(permissions != null)
		  {
			  
			  // There is no early exit, so every entry is checked even after one fails; a null
			  // array counts as all granted.
			  for (int i=0;i<permissions.length;i++) {
				  if(!checkIsOnePermissionGranted(permissions[i]))
					{
					  isPermissionsGranted = false;
					}
			 }
		  }
		 return isPermissionsGranted;
		  
	  }
	 
	 public static boolean checkIsRecordAudioPermissionGranted()
	 {
		 if(mainActivity != null)
		 {
			 return checkIsOnePermissionGranted(RECORD_AUDIO_PERMISSION);
		 }
		 else{
			 return true;
		 }
	 }
	 
	 /**
	  * The result arrives under RECORD_AUDIO_PREMISSION_RESULT_CODE, which onPermissionResult
	  * ignores.
	  */
	 public static void requireRecordAudioPermission() {
		if(mainActivity != null)
		{
			mainActivity.requestPermissions(RECORD_AUDIO_PERMISSIONS, RECORD_AUDIO_PREMISSION_RESULT_CODE);
		}
    }
	 
	 /**
	  * Asks only for the required permissions still missing, under
	  * NECESSARY_PREMISSION_RESULT_CODE; when none are missing, nothing is requested.
	  */
	 public static void requireNecessaryPremissions() {
		 String[] allNotGrantedNecessaryPermission =getAllNotGrantedNecessaryPermission();
		 if (mainActivity != null && allNotGrantedNecessaryPermission != null && allNotGrantedNecessaryPermission.length>0) {
			 mainActivity.requestPermissions(allNotGrantedNecessaryPermission, NECESSARY_PREMISSION_RESULT_CODE);
		 }
	 }
	 
	 /**
	  * Uses the caller's code; only NECESSARY_PREMISSION_RESULT_CODE gets the follow-up dialog.
	  */
	 public static void requireNecessaryPremissions(String[] permissions,int requestCode) {
		 if (mainActivity != null && permissions != null && permissions.length >0) {
			 mainActivity.requestPermissions(permissions, requestCode);
		 }
	 }
	 
	 /**
	  * The reported permissions and grant results are not read; the current state is queried again
	  * instead.
	  */
	 public static void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
	 { 
		 UnityMainActivity.log("onRequestPermissionsResult:"+requestCode);
		 if(isToApplyPermissionDynamic())
		 {
			 onPermissionResult(requestCode);
		 }
	  }
	  
	 /**
	  * Coming back from the app settings screen opened by the dialog arrives here with the same
	  * request code, so the check and the dialog repeat until every required permission is granted
	  * or the user picks cancel.
	  */
	 public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		 UnityMainActivity.log("onActivityResult:"+requestCode + " , "+resultCode);
		 if(isToApplyPermissionDynamic())
		 {
			 onPermissionResult(requestCode);
		 }
	 }
	 
	 private static void onPermissionResult(int requestCode)
	 {
		 if(requestCode == NECESSARY_PREMISSION_RESULT_CODE)
		 { 
			 String[] allNotGrantedNecessaryPermission = getAllNotGrantedNecessaryPermission();
			 checkToShowNecessaryPermissionNotGrantedDialog(allNotGrantedNecessaryPermission,requestCode);
		 }
	 }
	 
	 /**
	  * The array passed in is already the not-granted list. Each entry is checked again, and only
	  * the first one still missing gets a dialog, returning true, so only one dialog opens per
	  * result.
	  */
	 private static Boolean checkToShowNecessaryPermissionNotGrantedDialog(String[] allNecessaryPermission,int requestCode)
	 {
		 if(allNecessaryPermission != null && mainActivity != null)
		 {
			 for(int i = 0;i<allNecessaryPermission.length;i++)
			 {
				  if(!checkIsOnePermissionGranted(allNecessaryPermission[i]))
				  {
					  UnityMainActivity.log("onRequestPermissionsResult showPermissionNotGrantedDialog:"+allNecessaryPermission[i]);
					  showPermissionNotGrantedDialog(allNecessaryPermission[i],requestCode);
					  return true;
				  }
			 }
		 }
		 return false;
	 }
	 
	 /**
	  * Opens the system overlay-permission screen for this package when overlays are not allowed,
	  * and reports whether it did.
	  */
	 private static Boolean showSystemAlertWindowPermissionDialog()
	 {
		 if(!Settings.canDrawOverlays(mainActivity))
		 {
			 Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mainActivity.getPackageName())); 
			 mainActivity.startActivity(intent);
			 return true;
		}
		 else{
			 return false;
		 }
	 }
	 
	 /**
	  * The dialog cannot be dismissed with back or an outside tap. Cancel ends the process with
	  * System.exit(0); OK opens this app's settings page for a result under the same request code.
	  * Title, message and button texts come from string resources, with built-in Chinese defaults.
	  */
	 private static void showPermissionNotGrantedDialog(final String permissionName,int requestCode)
	 {
	   if(mainActivity == null)
		   return;
	   	// Final copy so the click listener can capture it.
	   	final int requestCodeStatic = requestCode;
		AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity);
		String permissionTitle = PublicTool.GetStringResource(mainActivity,"QYZ_PERMISSION_TITLE","提示");
		String okStr =PublicTool.GetStringResource(mainActivity,"QYZ_PERMISSION_OK_BTN", "确定"); 
		String cancelStr = PublicTool.GetStringResource(mainActivity,"QYZ_PERMISSION_CANCLE_BTN", "取消"); 
		String permissionMsg = PublicTool.GetStringResource(mainActivity,
				"QYZ_PERMISSION_DESC",
				"当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
		dialog.setTitle(permissionTitle);
		dialog.setMessage(permissionMsg);
		dialog.setNegativeButton(cancelStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		dialog.setPositiveButton(okStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DeviceInfo.GetPackageName(mainActivity.getApplicationContext())));  
					    		mainActivity.startActivityForResult(intent, requestCodeStatic);
					}
				});
		dialog.setCancelable(false);
		dialog.show();
	 }
	 
	 /**
	  * Joins entries for logging with ';' after each one, so ['A','B'] gives 'A;B;' and null gives
	  * an empty string.
	  */
	 private static String getStringArrayStr(String[] strArray)
	 {
		 String str ="";
		 if(strArray != null)
		 {
			for(int i =0;i<strArray.length;i++)
			{
				str +=strArray[i]+";";
			}	 
		 }
		 return str;
	 }
	 
	 /**
	  * Same format for int arrays: [0, -1] gives '0;-1;'.
	  */
	 private static String getIntArrayStr(int[] intArray)
	 {
		 String str ="";
		 if(intArray != null)
		 {
			for(int i =0;i<intArray.length;i++)
			{
				str +=intArray[i]+";";
			}	 
		 }
		 return str;
	 }
	  
}
