/*
 * Static helpers that read device identity values for the game: package name, Wi-Fi MAC, MEID,
 * per-slot IMEIs, CPU name, and an emulator check based on Build fields. The MAC, MEID and IMEI
 * readers return an empty string or array when the value is unavailable or READ_PHONE_STATE is not
 * granted. getCpuName falls back to Build.HARDWARE.
 */
package com.alvitia.qyj3d;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;

public class DeviceInfo
{
	public static String GetPackageName(Context context) {
		return context.getPackageName();
	}

	public static String GetMAC(Context context) {
		try {
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			// wlan0 may be absent or may report no hardware address; either case returns an empty
			// string.
			byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
			if(mac == null) return "";
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < mac.length; i++) {
				if(i > 0) sb.append(':');
				// Each byte becomes two lowercase hex digits, joined by colons, e.g. bytes 0x0A
				// and 0x1B give "0a:1b".
				sb.append(String.format("%02x", mac[i]));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean hasPhoneState(Context context) {
		return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	public static String GetMEID(Context context) {
		if(!hasPhoneState(context)) return "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A null MEID becomes an empty string, so callers never get null from this method.
			String meid = tm.getMeid();
			return meid == null ? "" : meid;
		} catch (Exception e) {
			return "";
		}
	}

	// One entry per SIM slot; empty when READ_PHONE_STATE is not granted.
	public static String[] GetIMEI(Context context) {
		if(!hasPhoneState(context)) return new String[0];
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// One entry per slot from getPhoneCount; each getImei result is stored as returned,
			// null included.
			String[] imeis = new String[tm.getPhoneCount()];
			for(int i = 0; i < imeis.length; i++) {
				imeis[i] = tm.getImei(i);
			}
			return imeis;
		} catch (SecurityException e) {
			return new String[0];
		}
	}

	public static String getCpuName() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while((line = reader.readLine()) != null) {
					// The first line that starts with Hardware or model name and contains a colon
					// wins; its text after the first colon is trimmed and returned, e.g. "Hardware
					// : abc" gives "abc".
					if((line.startsWith("Hardware") || line.startsWith("model name")) && line.contains(":")) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				// Runs even when a matching line returns early, so the file is always closed once
				// opened.
				reader.close();
			}
		} catch (Exception e) {
		}
		// Reached when /proc/cpuinfo can't be read or no line matches.
		return Build.HARDWARE;
	}

	public static boolean CheckEmulator(Context context) {
		// Returns true as soon as any one of the listed Build prefix or substring tests matches.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT)
				|| Build.PRODUCT.startsWith("sdk");
	}
}
