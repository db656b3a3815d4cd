/*
 * Jobs 3 to 9 and 12: what Lua's calls into SdkUtil give back, and the permission results.
 */
package org.jaldera.bdklw.yuesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.jaldera.bdklw.yuesheng.util.PermissionUtil;
import org.jaldera.bdklw.yuesheng.util.SdkUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SdkUtilTest extends GameTest {
    /**
     * \Q and \E make split take "!@#$%" literally; unquoted, $ would act as an end anchor.
     */
    private static final String SEPARATOR = "\\Q!@#$%\\E";

    @Test
    public void deviceInfoGoesOnceWhicheverSideIsReadyFirst() {
        start();
        SdkUtil.game_ready();
        // The second game_ready must not send the device info again.
        SdkUtil.game_ready();
        idle();
        List<String> sent = lua("DeviceManagerSetDeviceInfo");
        assertEquals(1, sent.size());
        // Strips the function name and the closing parenthesis, leaving only the joined fields.
        String fields = sent.get(0).substring("DeviceManagerSetDeviceInfo(".length(), sent.get(0).length() - 1);
        // Limit -1 keeps trailing empty fields, so all 16 count even when one is "", as the IMEI
        // is without phone permission.
        assertEquals(16, fields.split(SEPARATOR, -1).length);
        assertEquals(SdkUtil.APP_ID, fields.split(SEPARATOR)[0]);

        // Resets the flags and the recorded calls, then signals game ready before the activity
        // exists; the info must still go once when the SDK side becomes ready.
        clearStatics();
        SdkUtil.game_ready();
        start();
        assertEquals(1, lua("DeviceManagerSetDeviceInfo").size());
    }

    @Test
    public void loginAsksPhonePermissionAndSendsAccount() {
        // A known ANDROID_ID lets the first account field be checked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
        start();
        SdkUtil.doSDKLogin();
        idle();
        // 1005 is the request code for the phone permission.
        assertEquals(1005, shadowOf(activity).getLastRequestedPermission().requestCode);
        List<String> account = lua("AndroidSetAccount");
        assertEquals(1, account.size());
        // The closing parenthesis stays on the last field, which the test does not read.
        String[] fields = account.get(0).substring("AndroidSetAccount(".length()).split(SEPARATOR, -1);
        assertEquals(4, fields.length);
        assertEquals("device-7", fields[0]);
    }

    @Test
    public void switchedAccountWaitsUntilViewIsShown() {
        start();
        SdkUtil.doSDKLogin();
        idle();
        // With the activity paused, switching only tells Lua about the switch; success is held
        // back.
        controller.pause();
        Cocos2dxLuaJavaBridge.calls.clear();
        SdkUtil.doSDKSwitchAccount();
        idle();
        assertEquals(Arrays.asList("android_sdk_onNoticeGameToSwitchAccount()"), Cocos2dxLuaJavaBridge.calls);

        controller.resume().windowFocusChanged(true);
        controller.windowFocusChanged(true);
        idle();
        // Once resumed with focus, the held success and a fresh account message follow the notice,
        // three calls in all.
        assertEquals(3, Cocos2dxLuaJavaBridge.calls.size());
        assertEquals("android_sdk_onSwitchAccountSuccess()", Cocos2dxLuaJavaBridge.calls.get(1));
        assertTrue(Cocos2dxLuaJavaBridge.calls.get(2).startsWith("AndroidSetAccount("));
    }

    @Test
    public void logoutAndBackKeyAskBeforeExit() {
        start();
        // Back shows the exit question; the negative button keeps the game running and sends
        // nothing to Lua.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = dialog();
        assertEquals("您确定要退出游戏吗?", message(exit));
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(lua("GameLife_Exit").isEmpty());

        SdkUtil.doSDKLogout();
        // Logout shows an exit prompt too; its positive button finishes the activity and tells Lua
        // GameLife_Exit.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("GameLife_Exit()"), lua("GameLife_Exit"));
    }

    @Test
    public void unpaidPayAnswersFailAndReleasesFunction() {
        start();
        Cocos2dxLuaJavaBridge.calls.clear();
        // The last argument 9 is the Lua function id; with nothing paid, it gets "3" and is then
        // released.
        SdkUtil.doSDKPay(6.9f, 60f, 1001f, "role-1", "cp", 9);
        idle();
        assertEquals(Arrays.asList("function 9(\"3\")", "release 9"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void roleActionsMapToCollectCodes() {
        start();
        SdkUtil.setRoleInfo(1001f, "server", "role-1", "hero");
        // Action 3 with level 10 reports code 3 with a level-up time; action 7 reports code 1;
        // serverId 1001f is logged as 1001.
        SdkUtil.collectRoleAction(3f, 10f);
        SdkUtil.collectRoleAction(7f, 11f);
        List<String> collected = logs("SuperPlatform");
        String levelUp = find(collected, "collectData code=3");
        assertTrue(levelUp.contains("serverId=1001 serverName=") && levelUp.contains("roleLevel=10")
                && levelUp.contains("lvuptime="));
        assertTrue(find(collected, "collectData code=1").contains("roleLevel=11"));
    }

    @Test
    public void networkStateCodesReachLua() {
        start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Cocos2dxLuaJavaBridge.calls.clear();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each lookup answers through function 5 and then releases it: Wi-Fi gives 1, LTE 4 and no
        // network 0.
        SdkUtil.getNetWorkState(5);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        SdkUtil.getNetWorkState(5);
        shadowOf(cm).setActiveNetworkInfo(null);
        SdkUtil.getNetWorkState(5);
        assertEquals(Arrays.asList("function 5(\"1\")", "release 5", "function 5(\"4\")", "release 5",
                "function 5(\"0\")", "release 5"), Cocos2dxLuaJavaBridge.calls);
    }

    @Test
    public void permissionResultsRetryOrSendToSettings() {
        start();
        // A granted phone result sends the device info once.
        activity.onRequestPermissionsResult(1005, PermissionUtil.PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, lua("DeviceManagerSetDeviceInfo").size());

        // A denial shows a prompt whose positive button opens the app's details settings through
        // startActivityForResult.
        activity.onRequestPermissionsResult(1005, PermissionUtil.PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog prompt = dialog();
        assertEquals("we need phone permission to work normally", message(prompt));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The logged array holds the grant results, 0 for granted and -1 for denied.
        assertTrue(logs("SuperPlatform").containsAll(Arrays.asList(
                "onRequestPermissionsResult 1005 [0]", "onRequestPermissionsResult 1005 [-1]")));
    }

    private static String find(List<String> lines, String prefix) {
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        // "" when nothing matches, so a following contains check fails instead of throwing.
        return "";
    }
}
