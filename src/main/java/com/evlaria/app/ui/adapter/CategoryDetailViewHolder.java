/*
 * Holds one category detail row's name and check mark views for reuse by CategoryDetailAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryDetailViewHolder {

    public TextView name;
    public ImageView check;
    final CategoryDetailAdapter adapter;

    CategoryDetailViewHolder(CategoryDetailAdapter adapter){
        this.adapter = adapter;
    }
}
