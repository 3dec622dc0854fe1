/*
 * Sizes product images once the image loader finishes. The first image gets the activity's product
 * image width. Each loaded image view gets a height that keeps the bitmap's aspect ratio at that
 * width. The started, failed and cancelled callbacks do nothing.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProductDetailActivityA$28 implements ImageLoadingListener {

    final ProductDetailActivityA activity;
    final ImageView mIvProductImg;

    ProductDetailActivityA$28(final ProductDetailActivityA activity, final ImageView mIvProductImg) {
        this.activity = activity;
        this.mIvProductImg = mIvProductImg;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Layout changes only happen for an ImageView target with a decoded bitmap, so a missing
        // bitmap leaves both views as they were.
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ImageView meImageView = (ImageView) view;

                // 适配首幅图片大小
                ViewGroup.LayoutParams productImgLayoutParams = mIvProductImg.getLayoutParams();
                // The width is truncated to an int, so a fractional mProductImgWidth loses its
                // fraction.
                productImgLayoutParams.width = (int) this.activity.mProductImgWidth;

                // 适配每幅图片大小
                ViewGroup.LayoutParams imageViewLayoutParams = meImageView.getLayoutParams();
                // Scales the height by the same factor as the width: an 800x600 bitmap with a
                // product image width of 720 gives 600 * 720 / 800 = 540.
                imageViewLayoutParams.height = (int) (bitmap.getHeight() * activity.mProductImgWidth / bitmap.getWidth());
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
