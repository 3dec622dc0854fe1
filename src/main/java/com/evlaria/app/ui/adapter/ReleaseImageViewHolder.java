/*
 * Holds the image and delete button of one grid cell; the add-picture cell leaves deleteButton
 * unset.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;

class ReleaseImageViewHolder {
    final ReleaseImageAdapter adapter;
    ReleaseImageViewHolder(ReleaseImageAdapter adapter) {
        this.adapter = adapter;
    }
    public ImageView image;
    public ImageView deleteButton;
}
