/*
 * Base of the tests: starts the game as the host does and gives what the Lua bridge stand-in,
 * the dialogs and the logs received. Clears the statics that outlive one test.
 */
package org.jaldera.bdklw.yuesheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.jaldera.bdklw.yuesheng.util.SdkUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Subclasses call start() for a freshly set-up AppActivity, idle() to let posted work run, and
 * lua, dialog, message and logs to read results. The Before hook empties the recorded bridge calls
 * and the held purchases and resets SdkUtil's three ready flags, so no test sees another's state.
 * The After hook sets the game.landscape and game.debug system properties back to true and false
 * for tests that changed them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Kept so tests can drive later lifecycle steps such as pause, stop and restart on the same
     * activity.
     */
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void clearStatics() {
        Cocos2dxLuaJavaBridge.calls.clear();
        BillingClient.heldPurchases.clear();
        // SdkUtilTest also calls this hook in the middle of a test to replay a start from zero.
        SdkUtil.lua_is_ready = false;
        SdkUtil.sdk_is_ready = false;
        SdkUtil.tell_sdk_ready = false;
    }

    @After
    public void restoreSwitches() {
        System.setProperty("game.landscape", "true");
        System.setProperty("game.debug", "false");
    }

    protected AppActivity start() {
        // setup() runs create, start, post-create, resume and makes the window visible; each call
        // replaces the previous activity.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper, which is also the stand-in's GL thread, past billing setup. */
    protected static void idle() {
        // Advances the clock by 200 ms and runs the tasks due by then; tasks posted for later stay
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    protected static List<String> lua(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String call : Cocos2dxLuaJavaBridge.calls) {
            // A prefix such as "PaySuccess" catches every call to that function, kept in call
            // order.
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    protected static AlertDialog dialog() {
        // The newest dialog so far, which may come from an earlier step of the same test; null
        // when none was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static List<String> logs(String tag) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message text is kept; level and throwable are dropped.
            found.add(item.msg);
        }
        return found;
    }
}
