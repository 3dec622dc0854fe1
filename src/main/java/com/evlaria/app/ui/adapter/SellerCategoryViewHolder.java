/*
 * Holds the name view of one category row for reuse by SellerCategoryAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

class SellerCategoryViewHolder {
	public TextView nameView;

	final SellerCategoryAdapter adapter;

	SellerCategoryViewHolder(SellerCategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
