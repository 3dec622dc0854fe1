package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image, title, subtitle, value and detail views of a ChatMessageAdapter row.
 */
class InfoItemHolder {
    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView value;
    public TextView detail;

    final ChatMessageAdapter adapter;

    InfoItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }
}
