/*
 * Sends the game's progress reports through SdkFacade.
 */
package org.jaldera.bdklw.yuesheng.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.mibetia.supersdk.facade.SdkFacade;

import org.jaldera.bdklw.yuesheng.AppActivity;

public class LogReportUtil {

	/**
	 * Reports the new-player-guide step, with the app's versionName as the sub version.
	 */
	public static void sendNewGuide(Context context, int step) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(AppActivity.TAG, "sendNewGuide " + e);
		}
		SdkFacade.submitReport(context, SdkUtil.APP_ID, "", versionName, String.valueOf(step), null);
	}
}
