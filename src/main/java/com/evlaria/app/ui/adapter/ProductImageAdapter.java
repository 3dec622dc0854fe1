/*
 * Adapts a list of ready-made ImageViews, at most six, returning each stored view itself as the
 * item view and making it open its product when tapped.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends BaseAdapter {
    Activity activity;
    private List<ImageView> images;

    public ProductImageAdapter(Activity acticity) {
        this.images = new ArrayList<ImageView>();
        this.activity = acticity;
    }

    public void setImages(List<ImageView> paramss) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // it; null or empty input just clears it.
        this.images.clear();
        if ((paramss != null) && (paramss.size() > 0)) {
            this.images.addAll(paramss);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the count at six, so any further images are never shown.
        return (images.size() <= 6) ? images.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView image = this.images.get(position);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new ProductImageClickListener(this, position, image));

        return image;
    }
}
