package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Caches the outer layout and inner container of a ChatMessageAdapter row.
 */
class LinearItemHolder {

    public RelativeLayout layout;
    public LinearLayout container;
    final ChatMessageAdapter adapter;

    LinearItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }
}
