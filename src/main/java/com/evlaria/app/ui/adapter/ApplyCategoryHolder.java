package com.evlaria.app.ui.adapter;

import android.widget.TextView;

/**
 * Holds a single description view; it is built with a TextItemAdapter.
 */
class ApplyCategoryHolder {

    public TextView descText;
    final TextItemAdapter adapter;

    ApplyCategoryHolder(TextItemAdapter adapter) {
        this.adapter = adapter;
    }
    
}
