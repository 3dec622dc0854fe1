package com.evlaria.app.ui.adapter;

import android.widget.TextView;

/**
 * Holds a single description view; it is built with a StringListAdapter.
 */
class ApplyCategoryHolder {

    public TextView descText;
    final StringListAdapter adapter;

    ApplyCategoryHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
    
}
