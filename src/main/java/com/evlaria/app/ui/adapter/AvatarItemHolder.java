package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: avatar, title, subtitle, price, image, badge, icon and
 * outer layout.
 */
class AvatarItemHolder {

    public RoundImageView avatar;
    public TextView title;
    public TextView subtitle;
    public TextView price;
    public ImageView image;
    public ImageView badge;
    public RelativeLayout layout;
    public ImageView icon;

    final ChatMessageAdapter adapter;

    AvatarItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }

}
