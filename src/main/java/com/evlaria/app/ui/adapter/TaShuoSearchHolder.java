/*
 * Holds both alternative row layouts, image and text-only, with their title and content views,
 * plus the shared counters, time and divider, so getView can switch between the layouts without
 * new view lookups.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TaShuoSearchHolder {
    final TaShuoSearchAdapter adapter;
    View lineView;
    TextView likeView;
    TextView commentsView;
    TextView timeView;
    RelativeLayout imageLayout;
    ImageView imageView;
    TextView imageTitleView;
    TextView imageContentView;
    RelativeLayout textLayout;
    TextView textTitleView;
    TextView textContentView;

    TaShuoSearchHolder(TaShuoSearchAdapter adapter) {
        this.adapter = adapter;
    }
}
