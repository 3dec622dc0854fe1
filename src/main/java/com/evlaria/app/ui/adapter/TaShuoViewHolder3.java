package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Holds one feed row's child views, fetched once when the row is inflated and stored in its tag;
 * commentAdapter is replaced every time a row with comments is bound.
 */
class TaShuoViewHolder3 {
    RoundImageView avatarView;
    TextView nameView;
    TextView tagView;

    TextView titleView;
    LinearLayout contentLayout;

    NoScrollListView commentList;
    CommentAdapter commentAdapter;

    ImageView unlikeIcon;
    ImageView likedIcon;
    TextView likeNumView;

    TextView commentNumView;

    TextView timeView;
}
