/*
 * Jobs 1, 2, 13 and 14: the start, the debug start, the view and lifecycle hooks, and the facade's
 * dispatch.
 */
package org.jaldera.bdklw.yuesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.mibetia.supersdk.facade.SdkFacade;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class StartTest extends GameTest {
    @Test
    public void startInitsSdkInLandscapeOrPortrait() {
        start();
        // Robolectric creates the application class named in the manifest before the activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameAppliction);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(Arrays.asList("android_sdk_init_success()"), lua("android_sdk_init_success"));

        // A second start with landscape off gives a new activity that asks for portrait.
        System.setProperty("game.landscape", "false");
        start();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void debugStartKeepsScreenOnAndWarnsWithoutWifi() {
        // With debug on, the screen is kept on, and a Wi-Fi connection gives no dialog while no
        // network gives a Warning.
        System.setProperty("game.debug", "true");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start();
        // Only the keep-screen-on bit is tested; other window flags may be set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertNull(dialog());

        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals("Warning", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void viewIsImmersiveAndLifecycleReachesSdk() {
        start();
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The game view under the content root must carry all six immersive flags and no others.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                view.getSystemUiVisibility());

        controller.pause();
        // The observable state is false after pause and true again only after resume and window
        // focus.
        assertFalse(activity.Obervable.state);
        controller.resume().windowFocusChanged(true);
        assertTrue(activity.Obervable.state);

        // The remaining lifecycle steps run in one chain; each forwarded call is logged under
        // SuperPlatform by name.
        controller.newIntent(new Intent()).pause().stop().restart().destroy();
        assertTrue(logs("SuperPlatform").containsAll(Arrays.asList(
                "onCreate", "onStart", "onResume", "onWindowFocusChanged true", "onPause", "onNewIntent",
                "onStop", "onRestart", "onDestroy")));
    }

    @Test
    public void facadeGoesThroughNativeDispatch() {
        start();
        assertTrue(logs("JniLib1603089280").contains("dispatch 792"));
        assertNull(SdkFacade.getAccountInfo());
        assertFalse(SdkFacade.isInitialized(activity));
        assertTrue(logs("JniLib1603089280").containsAll(Arrays.asList("dispatch 798", "dispatch 799")));
    }
}
