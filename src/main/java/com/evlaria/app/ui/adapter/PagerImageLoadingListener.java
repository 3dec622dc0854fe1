/*
 * Finishes a pager image load: after the base listener's handling, the view is switched to
 * FIT_CENTER, replacing the FIT_XY that ProductImagePagerAdapter sets while the image loads.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

class PagerImageLoadingListener extends XQImageLoadingListener {

    final ProductImagePagerAdapter outerAdapter;

    PagerImageLoadingListener(ProductImagePagerAdapter productImagePagerAdapter, Context context) {
        super(context);
        outerAdapter = productImagePagerAdapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The cast assumes an ImageView, which holds for views passed from
        // ProductImagePagerAdapter.
        if(view != null){
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
