package com.evlaria.app.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * Plain text rows, one per item.
 */
public class TextItemAdapter extends StringListAdapter {

    public TextItemAdapter(Context context, List<String> items) {
        super(context, items);
    }
}
