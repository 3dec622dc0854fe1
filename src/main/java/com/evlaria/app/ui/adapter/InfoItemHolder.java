package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the product image, time, product name, link and price views of a ChatMessageAdapter row.
 */
class InfoItemHolder {
    public ImageView productImg;
    public TextView time;
    public TextView productName;
    public TextView link;
    public TextView price;

    final ChatMessageAdapter adapter;

    InfoItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }
}
