package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches the avatar, time, text, progress and error views of a ChatMessageAdapter row.
 */
class AvatarSimpleHolder {
    public RoundImageView avatar;
    public TextView time;
    public TextView text;
    public ImageView progress;
    public ImageView error;

    final ChatMessageAdapter adapter;

    AvatarSimpleHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
