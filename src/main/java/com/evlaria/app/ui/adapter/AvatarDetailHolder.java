package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: avatar, time, title, price, product image, progress, error
 * and product container.
 */
class AvatarDetailHolder {
    public RoundImageView avatar;
    public TextView time;
    public TextView title;
    public TextView price;
    public ImageView productImg;
    public ImageView progress;
    public ImageView error;
    public RelativeLayout productContainer;

    final ChatMessageAdapter adapter;

    AvatarDetailHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
