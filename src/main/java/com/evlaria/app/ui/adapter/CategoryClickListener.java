/*
 * Forwards a tap on a CategoryDetailAdapter row to the adapter's select listener with that row's
 * category and position, and does nothing when no listener is set.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.Category;

class CategoryClickListener implements View.OnClickListener {

    final Category category;
    final CategoryDetailAdapter adapter;
    final int position;

    CategoryClickListener(CategoryDetailAdapter adapter, Category category, int position){
        this.adapter = adapter;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCategorySelect(category, position);
        }
    }
}
