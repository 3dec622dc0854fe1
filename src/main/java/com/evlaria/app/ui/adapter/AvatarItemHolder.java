package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches a ChatMessageAdapter row's views: avatar, time, title, price, progress, error, product image
 * and product container.
 */
class AvatarItemHolder {

    public RoundImageView avatar;
    public TextView time;
    public TextView title;
    public TextView price;
    public ImageView progress;
    public ImageView error;
    public RelativeLayout productContainer;
    public ImageView productImg;

    final ChatMessageAdapter adapter;

    AvatarItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }

}
