/*
 * Follows a photo taken for a square picture through the take-picture screen, the cropper and the
 * photo filter. The test makes the camera intent resolvable and the device report OpenGL ES 2.0,
 * writes a 300 by 200 JPEG where the capture intent asks, and hands each started screen's result
 * back to PictureIndexActivity with answer, in the order the screens were started. It ends by
 * decoding the returned file and checking that it is square.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.ScreenTestApp;
import com.evlaria.app.ui.activity.PhotoFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo taken for a square picture goes through the cropper and the filter, and the
 * filtered square comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreenTestApp.class)
public class PictureIndexActivityTest {

    @Test
    public void photoIsCroppedFilteredAndHandedBack() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is how reqGlEsVersion encodes OpenGL ES 2.0, the major version in the upper 16
        // bits.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) from.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager can resolve the
        // camera intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(from.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        IntentManager.goPictureIndexActivity(from, 1, 1, 1, 9);
        PictureIndexActivity index = Robolectric.buildActivity(PictureIndexActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        index.findViewById(R.id.picture_index_take_picture_tv).performClick();
        Intent capture = shadowOf(index).getNextStartedActivity();
        // The photo is written to the EXTRA_OUTPUT file, so the capture result below carries no
        // data.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(photo.getPath());
        // The 300 by 200 picture is not square, so the square asserted at the end must come from
        // the crop.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(index).receiveResult(capture, Activity.RESULT_OK, null);

        Intent crop = shadowOf(index).getNextStartedActivity();
        // Unlike the other screens, the cropper is also made visible before its crop button is
        // clicked.
        PictureCropperActivity cropper = Robolectric.buildActivity(PictureCropperActivity.class, crop).setup().visible().get();
        cropper.findViewById(R.id.picture_crop_croped_ll).performClick();
        answer(index, crop, shadowOf(cropper));

        Intent filter = shadowOf(index).getNextStartedActivity();
        assertEquals(PhotoFilterActivity.class.getName(), filter.getComponent().getClassName());
        PhotoFilterActivity photoFilter = Robolectric.buildActivity(PhotoFilterActivity.class, filter).setup().get();
        photoFilter.findViewById(R.id.base_top_id_right).performClick();
        // Runs what the filter's done button posted to the main looper before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        answer(index, filter, shadowOf(photoFilter));

        assertEquals(Activity.RESULT_OK, shadowOf(index).getResultCode());
        String picture = shadowOf(index).getResultIntent().getStringExtra("imgurl");
        Bitmap square = BitmapFactory.decodeFile(picture);
        assertNotNull(square);
        assertEquals(square.getWidth(), square.getHeight());
    }

    /**
     * Delivers the callee's result code and intent to the caller as the answer to request, since
     * Robolectric does not pass results between built activities itself.
     */
    private static void answer(Activity caller, Intent request, ShadowActivity callee) {
        shadowOf(caller).receiveResult(request, callee.getResultCode(), callee.getResultIntent());
    }
}
