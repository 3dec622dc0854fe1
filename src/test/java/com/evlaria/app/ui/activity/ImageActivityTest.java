/*
 * Opens each image viewer through IntentManager and waits until the picture it shows is saved in
 * the evlaria folder of the storage root. waitForFile derives the file name from the query-less
 * address, so an address with or without "?w=640" maps to the same file. The video test checks
 * that an mp4 given with type "3" plays in the player's VideoView. The same call with type "2" and
 * a png makes the screen finish at once.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.evlaria.app.R;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture viewers save the picture shown into the evlaria folder; the video screen plays
 * the video it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class ImageActivityTest {

    @Test
    public void viewersSaveThePictureShown() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String first = EvlaRiaCst.EVLARIA_API_URL + "/pic/p101-1.png";
        String second = EvlaRiaCst.EVLARIA_API_URL + "/pic/p101-2.png";
        // The pager opens at position 1, the second picture.
        IntentManager.goImageActivity(from, new ArrayList<String>(Arrays.asList(first, second)), 1);
        NewImageActivity pager = Robolectric.buildActivity(NewImageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        JazzyViewPager pages = (JazzyViewPager) pager.findViewById(R.id.image_viewpager);
        // findViewFromObject(1) is the page for position 1; a long press on its image saves that
        // picture.
        pages.findViewFromObject(1).findViewById(R.id.image_content).performLongClick();
        // Example: second plus "?w=640" loses its query in waitForFile, so the file awaited is
        // named from second alone.
        waitForFile(from, second + "?w=640");

        // The single viewer gets an address with a query, and the file awaited is named from first
        // without it.
        IntentManager.goImageActivity(from, first + "?w=640");
        ImageActivity single = Robolectric.buildActivity(ImageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        single.findViewById(R.id.image_save_iv).performClick();
        waitForFile(from, first);
    }

    @Test
    public void videoPlaysOnlyAVideo() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = EvlaRiaCst.EVLARIA_API_URL + "/video/oak.mp4";
        IntentManager.goVideoActivity(from, "3", url, null);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The player's first child is the VideoView whose URI the shadow records.
        VideoView view = (VideoView) video.mSuperVideoPlayer.getChildAt(0);
        assertEquals(url, shadowOf(view).getVideoURIString());
        assertFalse(video.isFinishing());

        // With type "2" and a picture address, the built screen must already be finishing.
        IntentManager.goVideoActivity(from, "2", EvlaRiaCst.EVLARIA_API_URL + "/pic/d1.png", null);
        Intent picture = shadowOf(from).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(VideoActivity.class, picture).setup().get().isFinishing());
    }

    /**
     * Waits for the picture at url, saved under the md5 of its query-less address.
     */
    private static void waitForFile(Activity activity, String url) throws Exception {
        // The regex removes everything from the first "?" on before hashing, and ".jpg" is
        // appended whatever the address's extension.
        String name = MD5Util.getStringMD5(url.replaceAll("\\?.*", "")) + ".jpg";
        final File file = new File(StorageUtil.getRootDir(activity) + File.separator + "evlaria", name);
        ScreenTestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // File.length() is 0 for a missing file, so the wait lasts until the file exists
                // and holds bytes.
                return file.length() > 0;
            }
        });
    }
}
