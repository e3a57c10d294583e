/*
 * Static helpers for the Android-side code: reflection that turns an object's fields into a string
 * map or JSON text, JSON value lookups with defaults, reads of manifest meta-data and of string
 * resources by name, and small formatting and parsing routines. The methods keep no state, and
 * only ConvertObjectToJsonString builds on another method here, obj2Map. Lookups recover from
 * their expected exceptions by returning a default, and the meta-data and resource lookups log the
 * key and result through UnityMainActivity.log.
 */
package com.alvitia.qyj3d;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alvitia.qyj3d.activity.UnityMainActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicTool
{
	/**
	 * Reads only the fields declared on the object's own runtime class, not inherited ones, keyed
	 * by lowercase name and valued by toString; null fields are left out. Names that differ only
	 * in case collide, and the later field wins. After a successful read, each field's accessible
	 * flag is restored.
	 */
	public static Map<String, String> obj2Map(Object obj) 
	{
		Map<String, String> map = new HashMap<String, String>();
		if(obj != null)
		{
			Class<?> clazz = obj.getClass();
			Field[] fields = clazz.getDeclaredFields();
			
			for(Field field : fields)
			{
				String name = field.getName().toLowerCase();
				Object value = null;
				try {
					boolean hasAccess = field.isAccessible();
					field.setAccessible(true);
					value = field.get(obj);
					if(value != null)
					{
						map.put(name, value.toString());
					}
					field.setAccessible(hasAccess);
				} catch(IllegalArgumentException e) {
					e.printStackTrace();
				} catch(IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
	
	public static String ConvertObjectToJsonString(Object obj)
	{
		// A null object gives an empty string; otherwise every value is a JSON string, because the
		// map holds toString results, so an int field count = 3 becomes "count":"3".
		String str = "";
		if(obj != null)
		{
			Map<String, String> map = obj2Map(obj);
			if(map != null)
			{
				JSONObject json = new JSONObject(map);
				str = json.toString();
			}
		}
		return str;
	}
	
	public static String GetJsonValue(JSONObject jobj, String key)
	{
		try
		{
			// A missing key gives an empty string; this check keeps get from throwing for absent
			// keys.
			if(jobj.has(key))
			{
				Object obj = jobj.get(key);
				if(obj != null)
				{
					return obj.toString();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public static String GetJsonValue(JSONObject jobj, String key, String defValue)
	{
		String ret = "";
		try
		{
			if(jobj.has(key))
			{
				Object obj = jobj.get(key);
				if(obj != null)
				{
					ret = obj.toString();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// A missing key and an empty value are treated alike and both give defValue: {"k":""} with
		// default "x" returns "x".
		if("".equalsIgnoreCase(ret))
		{
			ret = defValue;
		}
		return ret;
	}
	
	public static long GetJsonValueLong(JSONObject jobj, String key, long defValue)
	{
		long ret = defValue;
		try
		{
			if(jobj.has(key))
			{
				Object obj = jobj.get(key);
				if(obj != null)
				{
					// Parses the value's string form, so 42 and "42" both give 42; a missing key
					// keeps defValue.
					ret = Long.parseLong(obj.toString());
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads application meta-data from the manifest; an absent key or an unknown package keeps
	 * defaultValue, and the outcome is logged.
	 */
	public static String GetStringInAppMetaData(Activity m_Activity,String key,String defaultValue)
	{
		String retValue = defaultValue;
		try {
			Context context = m_Activity.getApplicationContext();
				if (context != null) {
					ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					retValue = info.metaData.getString(key,defaultValue);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		UnityMainActivity.log("GetStringInAppMetaData key:"+key+" , defaultValue:"+defaultValue+" , retValue:"+retValue);
		return retValue;
	}
	
	/**
	 * Same lookup as the string version, read as an int.
	 */
	public static int GetIntInAppMetaData(Activity m_Activity,String key,int defaultValue)
	{
		int retValue = defaultValue;
		try {
			Context context = m_Activity.getApplicationContext();
				if (context != null) {
					ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					retValue = info.metaData.getInt(key,defaultValue);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		UnityMainActivity.log("GetIntInAppMetaData key:"+key+" , defaultValue:"+defaultValue+" , retValue:"+retValue);
		return retValue;
	}
	
	/**
	 * Same lookup, read as a boolean; PermissionsUtil uses it for its QYZ_DYNAMIC_PERMISSION
	 * switch.
	 */
	public static boolean GetBoolInAppMetaData(Activity m_Activity,String key,boolean defaultValue)
	{
		boolean retValue = defaultValue;
		try {
			Context context = m_Activity.getApplicationContext();
				if (context != null) {
					ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					retValue = info.metaData.getBoolean(key,defaultValue);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		UnityMainActivity.log("GetBoolInAppMetaData key:"+key+" , defaultValue:"+defaultValue+" , retValue:"+retValue);
		return retValue;
	}
	
	
	/**
	 * Looks up a string resource by name in the package given by DeviceInfo.GetPackageName. An id
	 * of 0 means there is no such resource; that case, and any exception, keeps defaultString.
	 */
	public static String GetStringResource(Activity mainActivity,String rawStringName,String defaultString)
	{
		String resultValue = defaultString;
		try 
		{
			if(mainActivity != null)
			{
				Context context = mainActivity.getApplicationContext();
				if(context != null)
				{
					int stringId = context.getResources().getIdentifier(rawStringName, "string", DeviceInfo.GetPackageName(mainActivity.getApplicationContext()));
					if(stringId != 0)
					{
						resultValue = mainActivity.getString(stringId);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		UnityMainActivity.log("GetStringResource key:"+rawStringName+" , defaultValue:"+defaultString+" , retValue:"+resultValue);
		return resultValue;
	}
	
	/**
	 * Returns the text of the label resource from the application's package info; any failure in
	 * the lookup returns DefaultValue.
	 */
	public static String getAppName(Activity m_Activity,String DefaultValue)
	{
		try
		{
			Context context = m_Activity.getApplicationContext();
			PackageManager pManager = context.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
			int labelRid = pInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRid);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return DefaultValue;
		}
	}
	
	/**
	 * The separator follows every element, including the last: ["a","b"] with "|" gives "a|b|". A
	 * null or empty separator becomes a comma, and a null array gives an empty string.
	 */
	public static String joinStringArray(String[] array, String separator)
	{
		StringBuilder sb = new StringBuilder();
		
		if (separator == null || "".equals(separator))
			separator = ",";
		
		if (array != null)
		{
			for (int i = 0; i < array.length; i++)
			{
				sb.append(array[i]);
				sb.append(separator);
			}
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Builds the share-result JSON with five fixed keys; a JSON error leaves an empty string.
	 */
	public static String getShareCallbackInfoJsonStr(int shareType,String shareSubType,Boolean shareResult,String shareResultMsg,String extraInfo)
	{
		String retStr = "";
		try 
		{
			JSONObject shareInfo = new JSONObject();
			shareInfo.put("shareType", shareType);
			shareInfo.put("shareSubType", shareSubType);
			shareInfo.put("shareResult", shareResult);
			shareInfo.put("shareResultMsg", shareResultMsg);
			shareInfo.put("extraInfo", extraInfo);
			retStr = shareInfo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retStr;
	}
	
	/**
	 * Codes 1 to 4 follow the argument order, each with a trailing comma: true, false, true, false
	 * gives "1,3,".
	 */
	public static String getSurportShartTypeListString(Boolean shareWEChatSession,Boolean shareWEChatTimeline,Boolean shareQQSession,Boolean shareQzone)
	{
		String surportShartTypes = "";
		if(shareWEChatSession)
		{
			surportShartTypes +=1+",";
		}
		
		if(shareWEChatTimeline)
		{
			surportShartTypes +=2+",";
		}
		
		if(shareQQSession)
		{
			surportShartTypes +=3+",";
		}
		
		if(shareQzone)
		{
			surportShartTypes +=4+",";
		}
		
		UnityMainActivity.log("getSurportShartTypeListString:"+surportShartTypes);
		
		return surportShartTypes;
	}
	
	/**
	 * Leaves out birthDay when it is null, empty or "0", age unless it is positive, and data when
	 * it is null: ("0", 18, null) gives {"age":18}.
	 */
	public static JSONObject generateRealNameInfo(String birthday,int age,JSONObject selfExtern)
	{
		JSONObject roleinfo = new JSONObject();
		try {
			if(birthday != null && !"".equals(birthday) && !"0".equals(birthday))
				roleinfo.put("birthDay",birthday);
			if(age > 0)
				roleinfo.put("age",age);	
			if(selfExtern != null)
				roleinfo.put("data", selfExtern);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UnityMainActivity.log("generateRealNameInfo:"+roleinfo.toString());
		return roleinfo;
	}
	
	/**
	 * Any failure returns defaultVal, whether the input is null, has non-digits or overflows:
	 * "12a" and "2147483648" both do.
	 */
	static public int tryParseInt(String value, int defaultVal)
	{
		int result = defaultVal;
		try {
		    result = Integer.parseInt(value);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same for long, where overflow starts past 9223372036854775807.
	 */
	static public long tryParseLong(String value, long defaultVal)
	{
		long result = defaultVal;
		try {
		    result = Long.parseLong(value);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
