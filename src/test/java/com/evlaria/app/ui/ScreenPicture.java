package com.evlaria.app.ui;

import android.app.Activity;
import android.content.Intent;

import com.evlaria.app.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Picks a picture for a screen the way the user does: a tap opens ChoosePicDialog, "album" starts
 * the album for a result, and the album hands back the path of a picture on the device.
 */
public class ScreenPicture {

    public static void pickFromAlbum(Activity activity, int viewId) throws Exception {
        activity.findViewById(viewId).performClick();
        pickFromAlbum(activity);
    }

    /**
     * The same once the screen shows ChoosePicDialog.
     */
    public static void pickFromAlbum(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_pic_id_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("datas", picture(activity)));
    }

    /**
     * A picture on the device, as the album hands it back.
     */
    public static ArrayList<String> picture(Activity activity) throws Exception {
        File file = File.createTempFile("pick", ".png", activity.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getPath());
        return paths;
    }
}
