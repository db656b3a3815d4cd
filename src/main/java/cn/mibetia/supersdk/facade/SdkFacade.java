/*
 * Each method packs its parameters, in declaration order, into an Object array and hands it to
 * JniLib1603089280. The array's last element is a different integer constant in every method,
 * running from 791 to 799. The public methods return results either through the Callback they
 * receive or directly as a return value.
 */
package cn.mibetia.supersdk.facade;

import android.content.Context;

import cn.mibetia.supersdk.callback.Callback;
import cn.mibetia.supersdk.bean.AccountInfo;
import cn.mibetia.supersdk.bean.OrderInfo;
import cn.mibetia.supersdk.bean.UserInfo;

import com.bangcle.andJni.JniLib1603089280;

/**
 * 方法实现位于原生库中，按序号分派调用
 */

public class SdkFacade {

    public static void requestUserInfo(
            Context context,
            String gameId,
            String token,
            String subVersion,
            Callback<UserInfo> callback) {
        // The constant 791 is autoboxed to an Integer as the final element; only this constant and
        // the argument list tell the methods apart.
        JniLib1603089280.cV(new Object[]{context, gameId, token, subVersion, callback, 791});
    }

    public static void submitReport(
            Context context,
            String gameId,
            String token,
            String subVersion,
            String subCode,
            Callback<Void> callback) {
        JniLib1603089280.cV(new Object[]{context, gameId, token, subVersion, subCode, callback, 792});
    }

    private static void dispatchError(Callback callback, int errorCode, String errorMessage) {
        // The int errorCode is autoboxed to an Integer inside the array.
        JniLib1603089280.cV(new Object[]{callback, errorCode, errorMessage, 793});
    }

    private static <T> void dispatchValue(Callback<T> callback, T t) {
        JniLib1603089280.cV(new Object[]{callback, t, 794});
    }

    public static void queryOrderInfo(
            Context context,
            String gameId,
            String token,
            String subVersion,
            int type,
            Callback<OrderInfo> callback) {
        // The int type is boxed and sits between subVersion and callback.
        JniLib1603089280.cV(new Object[]{context, gameId, token, subVersion, type, callback, 795});
    }

    public static void fetchUserInfo(
            Context context,
            String gameId,
            String token,
            final String subVersion,
            final Callback<UserInfo> callback) {
        // The final modifiers do not change behaviour, because no inner class captures these
        // parameters.
        JniLib1603089280.cV(new Object[]{context, gameId, token, subVersion, callback, 796});
    }

    public static void submitUserInfo(
            Context context,
            String gameId,
            String token,
            final String subVersion,
            final Callback<Void> callback) {
        JniLib1603089280.cV(new Object[]{context, gameId, token, subVersion, callback, 797});
    }

    public static AccountInfo getAccountInfo() {
        // A null result casts to null, and any non-null object that is not an AccountInfo throws
        // ClassCastException.
        return (AccountInfo) JniLib1603089280.cL(new Object[]{798});
    }

    public static boolean isInitialized(Context context) {
        return JniLib1603089280.cZ(new Object[]{context, 799});
    }
}
