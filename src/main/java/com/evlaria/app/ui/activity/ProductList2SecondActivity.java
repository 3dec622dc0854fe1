/*
 * Lists the child categories of the category id read in init, in a grid. getCategories asks
 * getCategory for them, shows a loader only while the grid is empty, and fills the adapter on a
 * non-empty reply. Failures show the retry view, whose listener calls getCategories again. A tap
 * opens the tapped category's detail screen with its id and name.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.adapter.CategoryAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * A second-level category ("id", titled "catalog"): the grid of its child categories, each
 * opening that category's products with their filters.
 */
public class ProductList2SecondActivity extends BaseTopActivity {

	private long mCategoryId;
	private String mCatalog;
	private CategoryAdapter mAdapter;

	@Override
	protected void init() {
		super.init();
		// Defaults to 0 when the extra is missing; the request is sent with it all the same.
		mCategoryId = getIntent().getLongExtra("id", 0);
		mCatalog = getIntent().getStringExtra("catalog");
	}

	@Override
	protected void initTop() {
		showTitle(mCatalog);
		showLeft(R.drawable.common_back_arrow);
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getCategories();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_list_second);
	}

	@Override
	protected void initViews() {
		GridView gridView = (GridView) findViewById(R.id.product_list_second_id_grid);
		mAdapter = new CategoryAdapter(this, 2);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Category category = mAdapter.getCategory(position);
				// A position with no category opens nothing.
				if (category != null) {
					IntentManager.goCategoryDetailActivity(ProductList2SecondActivity.this, Long.valueOf(category.getId()), category.getName());
				}
			}
		});
		getCategories();
	}

	final void getCategories() {
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getCategory(mCategoryId, new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				// A retry over a filled grid keeps the old categories visible instead of covering
				// them with the loader.
				if (mAdapter.getCount() == 0) {
					showLoading();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List<Category> categories = (List<Category>) result.getAttach();
				if (ListUtil.isNotEmpty(categories)) {
					mAdapter.setCategories(categories);
				} else {
					EvlaRiaUtil.toast(ProductList2SecondActivity.this, R.string.product_list_failure);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// Failures show the retry view even over a filled grid, unlike the loader in
				// onStart.
				showRetry();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}
		}));
	}
}
