package com.evlaria.app.ui.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Caches the contact button and question link list of a customer service question row.
 */
class LinearItemHolder {

    public RelativeLayout contact;
    public LinearLayout links;
    final ChatMessageAdapter adapter;

    LinearItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }
}
