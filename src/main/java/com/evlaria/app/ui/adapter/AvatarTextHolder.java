package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

/**
 * Caches the avatar, title, subtitle, image and badge views of a ChatMessageAdapter row.
 */
class AvatarTextHolder {

    public RoundImageView avatar;
    public TextView title;
    public TextView subtitle;
    public ImageView image;
    public ImageView badge;

    final ChatMessageAdapter adapter;

    AvatarTextHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }

}
