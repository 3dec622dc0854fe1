/*
 * Holds the widgets of one TrendListAdapter row together with that row's own TrendGridAdapter.
 * getView creates the grid adapter once per inflated row and reuses it whenever the row is
 * recycled.
 */
package com.evlaria.app.ui.adapter;

import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class TrendViewHolder {
    public RelativeLayout rootLayout;

    public TextView dateText;

    public RoundImageView avatarImage;
    public TextView nickText;
    public TextView timeText;

    public TextView likedNumText;
    public GridView feedGrid;

    public TrendGridAdapter gridAdapter;

    final TrendListAdapter adapter;

    TrendViewHolder(TrendListAdapter adapter) {
        this.adapter = adapter;
    }
}
