/*
 * Runtime permission groups the game asks for, and the check and request around them. A group
 * counts as granted only when every permission in it is.
 */
package org.jaldera.bdklw.yuesheng.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
	public static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
	public static final String[] PHONE = { Manifest.permission.READ_PHONE_STATE };

	public static boolean hasPermission(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The answer arrives in the activity's onRequestPermissionsResult with the same requestCode.
	 */
	public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}
}
