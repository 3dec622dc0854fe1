/*
 * Finishes a grid cell image load: after the base listener's handling, the view is switched to
 * FIT_CENTER, replacing the FIT_XY that ProductGridAdapter restores on recycled cells.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

class ProductImageLoadingListener extends XQImageLoadingListener {

    final ProductGridAdapter outerAdapter;

    ProductImageLoadingListener(ProductGridAdapter productGridAdapter, Context context) {
        super(context);
        outerAdapter = productGridAdapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The instanceof test skips any view that is not an ImageView, so the cast cannot fail.
        if(view != null && view instanceof ImageView){
            ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
