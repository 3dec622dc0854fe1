/*
 * Holds the widgets of one feed card (avatar, date, nick, time, like count and product strip)
 * together with the ProductCommentAdapter passed to its constructor.
 */
package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class FeedCardViewHolder {
    RoundImageView avatarImage;
    TextView dateText;
    TextView nickText;
    TextView timeText;
    TextView likedNumText;
    LinearLayout productLayout;
    final ProductCommentAdapter adapter;

    FeedCardViewHolder(ProductCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
