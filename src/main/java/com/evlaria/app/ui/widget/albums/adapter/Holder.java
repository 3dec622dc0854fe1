/*
 * Holds one grid tile's image and mask views together with the adapter that built it.
 */
package com.evlaria.app.ui.widget.albums.adapter;

import android.widget.ImageView;

class Holder {
    ImageView mItemImage;
    ImageView mItemImageMask;

    final PictureAdapter adapter;
    Holder(PictureAdapter adapter) {
        this.adapter=adapter;
    }
}
