/*
 * Application class built on the platform SDK's application base. On creation it runs init, which
 * sends one report through LogReportUtil.sendNewGuide with 1.
 */
package org.jaldera.bdklw.yuesheng;

import cn.mibetia.supersdk.channel.YsSpApp;
import cn.mibetia.supersdk.open.SuperLogin;

import org.jaldera.bdklw.yuesheng.util.LogReportUtil;

public class GameAppliction extends YsSpApp {

    public SuperLogin mUserInfo;


    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {
        LogReportUtil.sendNewGuide(this,1);

    }
}
