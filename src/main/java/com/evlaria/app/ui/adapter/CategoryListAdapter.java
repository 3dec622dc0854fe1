package com.evlaria.app.ui.adapter;

import android.app.Activity;

/**
 * Category list of the category choice screen.
 */
public class CategoryListAdapter extends CategoryAdapter {

    public CategoryListAdapter(Activity activity, int displayMode) {
        super(activity, displayMode);
    }
}
