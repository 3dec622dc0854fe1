package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.HoloCircularProgressBar;
import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: name, avatar, image, circular progress bar, status icon
 * and badge.
 */
class ProgressAvatarHolder {
    public TextView name;
    public RoundImageView avatar;
    public ImageView image;
    public HoloCircularProgressBar progressBar;
    public ImageView status;
    public ImageView badge;

    final ChatMessageAdapter adapter;

    ProgressAvatarHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
