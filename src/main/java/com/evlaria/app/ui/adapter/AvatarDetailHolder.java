package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: avatar, title, subtitle, price, icon, image, badge and
 * outer layout.
 */
class AvatarDetailHolder {
    public RoundImageView avatar;
    public TextView title;
    public TextView subtitle;
    public TextView price;
    public ImageView icon;
    public ImageView image;
    public ImageView badge;
    public RelativeLayout layout;

    final ChatMessageAdapter adapter;

    AvatarDetailHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
