/*
 * Stand-in for the SuperPlatform channel SDK's application base class.
 */
package cn.mibetia.supersdk.channel;

import android.app.Application;

public class YsSpApp extends Application {
}
