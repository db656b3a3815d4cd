/*
 * Stand-in for the SuperPlatform channel SDK (sign-in and pay services are not rebuilt). Sign-in
 * is a guest sign-in with the device's ANDROID_ID; pay always answers unpaid. The listeners it is
 * handed are kept in public fields.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.UUID;

public class SuperPlatform {
    private static final String TAG = "SuperPlatform";
    private static final SuperPlatform INSTANCE = new SuperPlatform();

    public SuperInitListener initListener;
    public SuperLoginListener loginListener;
    public SuperLogoutListener logoutListener;
    public SuperPayListener payListener;
    private String tpUid;

    public static SuperPlatform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, InitInfo info, SuperInitListener listener) {
        initListener = listener;
        if (TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.signKey) || TextUtils.isEmpty(info.packetId)) {
            listener.onFail("app id, sign key and packet id are required");
        } else {
            listener.onSuccess();
        }
    }

    public void login(Activity activity, SuperLoginListener listener) {
        loginListener = listener;
        listener.onLoginSuccess(guestLogin(activity));
    }

    private SuperLogin guestLogin(Context context) {
        tpUid = getOAID(context);
        String token = UUID.randomUUID().toString();
        String sign = Integer.toHexString((tpUid + token).hashCode());
        return new SuperLogin(tpUid, token, sign, "1");
    }

    public String getTpUid() {
        return tpUid;
    }

    public String getOAID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isHasSwitchAccount() {
        return true;
    }

    public void switchAccount(Activity activity) {
        loginListener.onNoticeGameToSwitchAccount();
        loginListener.onSwitchAccountSuccess(guestLogin(activity));
    }

    public void logout(Activity activity, SuperLogoutListener listener) {
        logoutListener = listener;
        listener.onGamePopExitDialog();
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
        payListener = listener;
        Log.i(TAG, "pay " + info);
        listener.onFail("unpaid");
    }

    public void collectData(Activity activity, CollectInfo info) {
        Log.i(TAG, "collectData code=" + info.getCode() + " serverId=" + info.getServerId() + " serverName="
                + info.getServerName() + " roleId=" + info.getRoleId() + " roleName=" + info.getRoleName()
                + " roleLevel=" + info.getRoleLevel() + " action=" + info.getAction() + " extra=" + info.getExtraAttr());
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(grantResults));
    }
}
