/*
 * Shows the user's home screen inside a fragment and uploads a new background image when a gallery
 * pick (request 1000) or camera capture (request 1001) returns. A gallery result is uploaded
 * straight from the first returned path. A camera result is first run through prepareUploadImage,
 * which compresses the temporary photo or copies it into app storage before it is uploaded. Both
 * uploads go through the application-wide future with the current user's id, and their listeners
 * add nothing to the base completion handling.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseNoTitleFragmentActivity;
import com.evlaria.app.ui.dialog.UserBgSettingDialog;
import com.evlaria.app.ui.fragment.UserHomeFragment;
import com.evlaria.app.utils.BitmapUtils;

import java.util.ArrayList;

public class UserHomeActivity extends BaseNoTitleFragmentActivity {

    @Override
    protected void initContent() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new UserHomeFragment();
        // The fragment goes into the base layout's content container under the tag "noticed" and
        // is committed without being added to the back stack.
        transaction.add(R.id.base_notitle_fragment_content, fragment, "noticed");
        transaction.commit();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1000:// 选择相册的图片
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Only the first returned path is uploaded, so any further selections are ignored.
                ArrayList<String> datas = data.getStringArrayListExtra("datas");
                if (ListUtil.isNotEmpty(datas)) {
                    EvlaRiaApplication.mEvlaRiaFuture.uploadUserBgImg(EvlaRiaApplication.mUser.getUserId(), datas.get(0), new EvlaRiaFutureListener(this) {
                        
                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);
                        }
                        
                    });
                }
            }
            break;
        case 1001:// 照相
            // The temp photo is prepared, and its source deleted unless it is the path returned,
            // before resultCode is checked.
            // The upload follows only on RESULT_OK with a non-blank path.
            String imgPath = prepareUploadImage(UserBgSettingDialog.createTempPhotoUri().getPath());
            if (StringUtil.isNotBlank(imgPath) && resultCode == RESULT_OK) {
                EvlaRiaApplication.mEvlaRiaFuture.uploadUserBgImg(EvlaRiaApplication.mUser.getUserId(), imgPath, new EvlaRiaFutureListener(this) {
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                    }
                    
                });
            }
            break;
        default:
            break;
        }
    }
    
    private String prepareUploadImage(final String path) {
        // This defaults to a new file in app storage named by the current time in milliseconds,
        // such as 1700000000000.jpg, and is the target when the image is copied rather than
        // compressed.
        String resultPath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
        int[] imageInfo = BitmapUtils.getImageInfo(path);
        BitmapUtils.getBitmapDegree(path);

        // images larger than 512 KB are compressed, smaller ones copied
        if (imageInfo[2] > 524288) {
            // The compressed file's path replaces the timestamped default, so the default file is
            // never written on this branch.
            resultPath = BitmapUtils.compressImage(this, path, Bitmap.CompressFormat.JPEG, 524288);
        } else if (!FileUtil.copyFile(path, resultPath)) {
            // If the copy fails, the source path itself is returned, so the upload still has a
            // file and the deletion below is skipped.
            resultPath = path;
        }

        // The source is deleted unless it is the path returned.
        if (!path.equals(resultPath)) {
            FileUtil.deleteFile(path);
        }
        return resultPath;
    }

}
