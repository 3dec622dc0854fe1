/*
 * Caches one liker row's views so a recycled row is rebound without findViewById; the follow
 * listeners toggle its two follow layouts.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LikerItemHolder {
    final LikerListAdapter owner;
    public LinearLayout rootLayout;
    public ImageView avatarImage;
    public TextView descText;
    public TextView numsText;
    LinearLayout followedLayout;
    LinearLayout unfollowLayout;

    LikerItemHolder(LikerListAdapter owner) {
        this.owner = owner;
    }
}
