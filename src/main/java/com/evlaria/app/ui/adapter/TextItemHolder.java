package com.evlaria.app.ui.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the layout and text view of a text-only ChatMessageAdapter row.
 */
class TextItemHolder {

    public RelativeLayout layout;
    public TextView text;
    final ChatMessageAdapter adapter;

    TextItemHolder(ChatMessageAdapter adapter){
        this.adapter = adapter;
    }

}
