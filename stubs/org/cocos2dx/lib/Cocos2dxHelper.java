/*
 * Stand-in for the Cocos2d-x helper: hands out the running engine activity.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    static Cocos2dxActivity activity;

    public static Cocos2dxActivity getActivity() {
        return activity;
    }
}
