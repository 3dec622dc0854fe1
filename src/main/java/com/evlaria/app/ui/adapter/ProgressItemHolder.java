package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.HoloCircularProgressBar;
import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: time, avatar, image, circular progress bar, error icon
 * and image shadow.
 */
class ProgressItemHolder {
    public TextView time;
    public RoundImageView avatar;
    public ImageView image;
    public HoloCircularProgressBar progressBar;
    public ImageView error;
    public ImageView shadow;

    final ChatMessageAdapter adapter;

    ProgressItemHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
