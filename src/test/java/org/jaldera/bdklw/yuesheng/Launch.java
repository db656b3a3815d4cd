/*
 * The start: plays the host's part (the launcher creates GameAppliction, then AppActivity) and
 * prints what the game's Lua side received. Run with mvn -B -q test -Dtest=Launch.
 */
package org.jaldera.bdklw.yuesheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
