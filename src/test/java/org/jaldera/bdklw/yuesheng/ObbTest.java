/*
 * Job 11: the OBB download prompt, the storage permission, the downloader service and its
 * progress.
 */
package org.jaldera.bdklw.yuesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;
import java.time.Duration;

import org.jaldera.bdklw.yuesheng.obb.ObbDownloadService;
import org.jaldera.bdklw.yuesheng.util.PermissionUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * acceptDownload asks for the OBB through the static Lua entry point and clicks yes in the prompt.
 * The first test binds a real service instance built by Robolectric, so the activity's bind
 * connects. It then follows storage request code 1000, the grant, the progress dialog, unbinding
 * on stop and rebinding on restart, and the progress and state callbacks rewriting that dialog.
 * The second test places an empty main OBB file first, so the same click starts no service.
 */
public class ObbTest extends GameTest {
    /**
     * MB is in bytes, so 300 * MB fits in a long and divides back to 300.0.
     */
    private static final long MB = 1024 * 1024;

    /** Asks for the download and answers yes in the prompt. */
    private static AlertDialog acceptDownload() {
        AppActivity.NeedDownloadOBB();
        idle();
        AlertDialog prompt = dialog();
        assertEquals("Need to download obb file", message(prompt));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return prompt;
    }

    @Test
    public void downloadAsksStorageThenShowsProgress() {
        Application app = RuntimeEnvironment.getApplication();
        ObbDownloadService service = Robolectric.buildService(ObbDownloadService.class).create().get();
        // Registers this instance's binder so the activity's bindService for that component is
        // connected to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloadService.class), service.onBind(null));
        start();
        acceptDownload();
        // 1000 is the request code the activity uses for the storage permission.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant goes into the shadow first so permission checks made during the result see it.
        shadowOf(app).grantPermissions(PermissionUtil.STORAGE);
        activity.onRequestPermissionsResult(1000, PermissionUtil.STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        AlertDialog progress = dialog();
        assertEquals("Please wait for download obb file", message(progress));
        assertEquals(ObbDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        controller.pause().stop();
        // Stopping the activity drops its connection to the service.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        controller.restart().start().resume();
        // Two seconds of idle give the rebind after restart time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        activity.onDownloadProgress(new DownloadProgressInfo(300 * MB, 12 * MB));
        // The first argument is the total and the second the progress: 12 * MB / MB gives 12.0 and
        // 300 * MB gives 300.0; the full-width colon must match exactly.
        assertEquals("cur progress： 12.0MB/300.0MB", message(progress));
        activity.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        // The completed state rewrites the message of the same progress dialog.
        assertEquals("download success,Please restart game", message(progress));
    }

    @Test
    public void presentObbNeedsNoDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The name main.7.<package>.obb under Android/obb/<package> has to match the file the
        // activity checks, or it would start the download.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/" + app.getPackageName() + "/main.7." + app.getPackageName() + ".obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        shadowOf(app).grantPermissions(PermissionUtil.STORAGE);
        start();
        // The prompt stays the newest dialog, so no progress dialog followed the click.
        assertSame(acceptDownload(), dialog());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
