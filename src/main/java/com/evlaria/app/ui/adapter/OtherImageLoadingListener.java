/*
 * Sizes received image rows to the loaded bitmap's aspect ratio, using a width of 105 dp scaled by
 * the device density. The other loading callbacks do nothing.
 */
package com.evlaria.app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;

class OtherImageLoadingListener implements ImageLoadingListener {

    final ChatMessageAdapter adapter;

    OtherImageLoadingListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            float defaultWidth = (105 * DeviceUtil.getDevice(adapter.context).getDensity());
            // Width times the bitmap's height over its width. With density 3 and a 300x600 bitmap:
            // 315 × 600 / 300 = 630 px.
            imageView.getLayoutParams().height = (int) (defaultWidth * loadedImage.getHeight() / loadedImage.getWidth());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
