/*
 * Handles a tap on an image page of ProductImagePagerAdapter by recording a "detail_big_image"
 * heat-map hot spot, then opening the image viewer.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;

import java.util.ArrayList;

class PagerImageClickListener implements View.OnClickListener {

    final ProductImagePagerAdapter outerAdapter;
    final int position;

    PagerImageClickListener(
            ProductImagePagerAdapter productImagePagerAdapter,int position) {
        outerAdapter = productImagePagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
            HeatMap.getInstance().recordHotSpot("detail_big_image", "default");
            // Passes the whole image list and this page's index so the viewer starts at the tapped
            // image; the cast needs images to be an ArrayList.
            IntentManager.goImageActivity((Activity) outerAdapter.context, (ArrayList<String>) outerAdapter.images, position);
    }
}
