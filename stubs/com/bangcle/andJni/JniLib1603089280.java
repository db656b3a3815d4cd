/*
 * Stand-in for the protector's native dispatch behind SdkFacade. The real bodies are hidden in
 * a native library and are not rebuilt: each call only logs its index (the last element) and
 * answers nothing.
 */
package com.bangcle.andJni;

import android.util.Log;

public class JniLib1603089280 {
    private static final String TAG = "JniLib1603089280";

    private static void log(Object[] args) {
        Log.i(TAG, "dispatch " + args[args.length - 1]);
    }

    public static void cV(Object[] args) {
        log(args);
    }

    public static Object cL(Object[] args) {
        log(args);
        return null;
    }

    public static boolean cZ(Object[] args) {
        log(args);
        return false;
    }
}
