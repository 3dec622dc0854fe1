/*
 * Drives the version check on the about screen in three rounds. First the installed build is
 * reported as current. Then its version code is lowered to 0 so that an update is offered,
 * downloaded and handed to the installer. Finally the fake server's md5 is changed so that the
 * download is rejected. The update helper runs one full check, accept and download cycle and
 * returns the file where the download is expected. Edits to ScreenTestApp.serverData are shared
 * server state, so the test restores them in a finally block.
 */
package com.evlaria.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.dialog.AppDownloadDialog;
import com.evlaria.app.ui.dialog.AppUpdateDialog;
import com.google.gson.JsonObject;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking for a new version. The latest build is told so; an older one is offered the
 * update, which downloads and goes to the installer unless its md5 differs from the server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class SettingAboutActivityTest {

    @Test
    public void onlyAnOlderBuildIsOfferedTheUpdate() throws Exception {
        // Check is pressed with the real version code, so the expected answer is the "latest
        // version" toast.
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        about.findViewById(R.id.setting_about_id_checkout).performClick();
        final String latest = about.getString(R.string.setting_update_top_version);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return latest.equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // A version code of 0 makes the installed build look older than the server's, so every
        // later check offers the update.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        File apk = update();
        assertTrue(apk.exists());
        // After the download, the app starts an activity typed as an Android package archive,
        // which is the installer request.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // The upgrade entry is edited in place, so the next check reports this md5. Since it does
        // not match the file, the assertions expect no file and no started installer.
        JsonObject upgrade = ScreenTestApp.serverData().getAsJsonObject("upgrade");
        upgrade.addProperty("md5", "0123456789abcdef0123456789abcdef");
        try {
            assertFalse(update().exists());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restores the empty md5 so that later tests see the server's default upgrade entry.
            upgrade.addProperty("md5", "");
        }
    }

    /**
     * Checks, takes the update the dialog offers and waits for its download to end.
     */
    private static File update() throws Exception {
        // A new screen checks for updates on creation. mNewVersionText becomes visible only once a
        // newer version is known, so the click below is made after that result.
        final SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return about.mNewVersionText.getVisibility() == View.VISIBLE;
            }
        });
        about.findViewById(R.id.setting_about_id_checkout).performClick();
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AppUpdateDialog;
            }
        });
        // The dialog's right button accepts the update, which replaces the update dialog with the
        // download dialog.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dialog_double_bottom_id_right).performClick();
        final Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof AppDownloadDialog);
        // The download dialog closing is the only signal the test has that the download is
        // finished.
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !download.isShowing();
            }
        });
        // The expected file name is the MD5 of the upgrade URL plus ".apk" under StorageUtil's
        // file path, so callers can check whether the download was kept.
        String url = ScreenTestApp.serverData().getAsJsonObject("upgrade").get("url").getAsString();
        return new File(StorageUtil.getFilePath(about, MD5Util.getStringMD5(url) + ".apk"));
    }
}
