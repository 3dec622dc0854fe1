/*
 * Callback that receives the tapped category and its row position.
 */
package com.evlaria.app.ui.adapter;

import com.evlaria.app.data.bean.base.Category;

public interface OnCategorySelectListener {

    public void onCategorySelect(Category category, int position);
}
