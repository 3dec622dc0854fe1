/*
 * Keeps one row's avatar, text and toggle views, found once at inflation and stored as the row's
 * tag so that rebinding skips the view lookups.
 */
package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class FollowDesignerHolder {
    final FollowDesignerAdapter adapter;
    RoundImageView avatarView;
    TextView descView;
    TextView numsView;
    LinearLayout followedLayout;
    LinearLayout unfollowLayout;

    FollowDesignerHolder(FollowDesignerAdapter adapter) {
        this.adapter = adapter;
    }
}
