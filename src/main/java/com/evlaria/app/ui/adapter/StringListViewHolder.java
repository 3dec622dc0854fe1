/*
 * Caches the text view and separator line of one row for reuse through the tag.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

class StringListViewHolder {
	final StringListAdapter adapter;
	StringListViewHolder(StringListAdapter adapter) {
        this.adapter = adapter;
    }
	TextView textView;
	View lineView;
}
