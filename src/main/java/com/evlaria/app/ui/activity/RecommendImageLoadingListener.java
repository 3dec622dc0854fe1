/*
 * Completion callback for recommended-product thumbnails. After the base loader's handling runs,
 * an ImageView is switched to FIT_CENTER, replacing the FIT_XY scale type it was created with.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

/**
 * recommend image loading listener
 */
class RecommendImageLoadingListener extends XQImageLoadingListener{
    final RecommendProductFutureListener parent;

    RecommendImageLoadingListener(RecommendProductFutureListener o, Context context) {
        super(context);
        parent = o;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // Views that are not ImageViews keep whatever scale type they have.
        if (view != null && view instanceof ImageView){
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
