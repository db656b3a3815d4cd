/*
 * Device details for SdkUtil.setDeviceInfo: build fields, MAC, IMEI, memory, screen and IP.
 */
package org.jaldera.bdklw.yuesheng.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jaldera.bdklw.yuesheng.AppActivity;

/**
 * Gathers device facts as plain strings or ints, reading each value from the system fresh on every
 * call and keeping no state. The MAC, IMEI and IP lookups each give "" when they find nothing or
 * fail, so callers always get a string. getPhoneIMEI checks PermissionUtil before asking the
 * telephony service. getHostIpAddress asks IntenetUtil for the network kind first and only then
 * chooses where to read the address.
 */
public class MyUtils {

	/**
	 * Every static field of android.os.Build, such as HARDWARE and BRAND, by name.
	 */
	public static Map<String, String> getBuildInfo() {
		Map<String, String> info = new HashMap<String, String>();
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				// setAccessible lets private static fields of Build be read too; any field that
				// still fails is logged and left out, so the map can hold fewer entries than Build
				// declares.
				field.setAccessible(true);
				// get(null) works because the fields are static; String.valueOf turns a null value
				// into "null", and an array field gives the array's type and hash, not its
				// elements.
				info.put(field.getName(), String.valueOf(field.get(null)));
			} catch (Exception e) {
				Log.i(AppActivity.TAG, "getBuildInfo " + e);
			}
		}
		return info;
	}

	/**
	 * The hardware address of the first network interface that has one, e.g. aa:bb:cc:dd:ee:ff;
	 * "" when none has.
	 */
	public static String getMac() {
		try {
			// Interfaces are tried in the order the enumeration gives them, so "first" depends on
			// the system; loopback usually has no hardware address and is skipped below.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					// %02x prints a negative byte as unsigned, so -86 gives "aa" and 5 gives "05",
					// keeping every part two digits.
					sb.append(String.format("%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			Log.i(AppActivity.TAG, "getMac " + e);
		}
		return "";
	}

	/**
	 * "" without READ_PHONE_STATE; AppActivity sends the device info again once it is granted.
	 */
	public static String getPhoneIMEI(Context context) {
		// getDeviceId throws a SecurityException without this permission, so the check has to come
		// first.
		if (!PermissionUtil.hasPermission(context, new String[] { Manifest.permission.READ_PHONE_STATE })) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String id = tm == null ? null : tm.getDeviceId();
		return id == null ? "" : id;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getTotalRam(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// totalMem is in bytes, so the result is a decimal byte count such as "3221225472".
		am.getMemoryInfo(mi);
		return String.valueOf(mi.totalMem);
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	public static int getScreenDensity(Context context) {
		return getMetrics(context).densityDpi;
	}

	private static DisplayMetrics getMetrics(Context context) {
		// Pixel width and height and densityDpi come from the resources' current metrics, so they
		// follow the configuration in effect at call time.
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Wi-Fi's IPv4 address when on Wi-Fi, else the first non-loopback IPv4 address of the
	 * interfaces; "" when there is none.
	 */
	public static String getHostIpAddress(Context context) {
		if (IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORN_WIFI) {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A zero address means Wi-Fi has none yet, and control falls through to the interface
			// scan.
			int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
			if (ip != 0) {
				return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
			}
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// IPv6 and loopback addresses are passed over, so a device with only those
					// gets "".
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.i(AppActivity.TAG, "getHostIpAddress " + e);
		}
		return "";
	}
}
