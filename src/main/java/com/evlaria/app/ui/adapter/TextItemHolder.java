package com.evlaria.app.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the contact button and tip text of a customer service tip row.
 */
class TextItemHolder {

    public RelativeLayout contact;
    public TextView tip;
    final ChatMessageAdapter adapter;

    TextItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }

}
