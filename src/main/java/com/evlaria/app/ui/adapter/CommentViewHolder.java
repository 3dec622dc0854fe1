/*
 * Holds one comment row's avatar and text views so recycling skips findViewById.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class CommentViewHolder {

    RoundImageView avatar;
    TextView content;

}
