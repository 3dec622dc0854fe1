/*
 * Sets up the category picker: a top bar with a back arrow, a fixed title and a right-hand action,
 * plus the list view taken from the layout.
 */
package com.evlaria.app.ui.activity;

import android.widget.ListView;

import com.evlaria.app.R;
import com.evlaria.app.ui.adapter.CategoryAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;

public class TaShuoCategoryActivity extends BaseTopActivity {

	private ListView mLvTaShuoCategories;

	private CategoryAdapter mTaShuoCategoryAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_tashuo_category);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle("选择分类");
		showRight(R.string.publish_picword_action);
	}

	@Override
	protected void initViews() {
		mLvTaShuoCategories = (ListView) findViewById(R.id.tashuo_category_id_list);
	}
}
