/*
 * Offers two ways to get an image. The album button starts IntentManager's album flow with request
 * code 1000. The camera button starts a capture aimed at a fixed temporary file, with request code
 * 1001. The activity is kept in a static field so the static createTempPhotoUri can reach it, so
 * the activity of the most recently constructed dialog is the one used.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseDialog;

import java.io.File;

public class UserBgSettingDialog extends BaseDialog {

    /**
     * Static, so every instance shares it and each constructor overwrites it; createTempPhotoUri
     * needs it to be set first.
     */
    static Activity activity;

    public UserBgSettingDialog(Activity ctx, int theme) {
        super(ctx, theme);
        activity = ctx;
    }

    public static Uri createTempPhotoUri() {
        // The same fixed file name is used on every call, so each capture reuses, and may
        // overwrite, one temp file.
        File file = new File(StorageUtil.getFilePath(activity, "take_picture_temp_file.jpg"));
        StorageUtil.createFileDir(activity, "take_picture_temp_file.jpg");
        return Uri.fromFile(file);
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.layout_post_replace);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.post_edit_id_album).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancel();
                        IntentManager.goPictureAlbumComponentsNewActivity(
                                activity, false,
                                1,
                                1000);
                    }
                }
        );
        findViewById(R.id.post_edit_id_take_photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                        IntentManager.goTakePicture(activity, createTempPhotoUri(),
                                1001);
                    }
                }
        );
    }
}
