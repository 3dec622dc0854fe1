/*
 * Lets the user arrange a list of products. The list is filled with ten locally built items, a
 * drop reorders them through the adapter, a remove from the list deletes one, and the finish
 * button returns the remaining count to the caller. The top bar carries a back arrow, a title and
 * an add action.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoProItem;
import com.evlaria.app.ui.adapter.TaShuoProAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.widget.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class TaShuoAddProductActivity extends BaseTopActivity {

	private DragSortListView mDdLvProducts;
	private TextView mTvfinish;

	TaShuoProAdapter mTaShuoProAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_tashuo_addpro);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(getString(R.string.release_product_add_pic));
		showRight(R.string.user_personalitys_text_add);
	}

	@Override
	protected void initViews() {
		mDdLvProducts = (DragSortListView) findViewById(R.id.tashuo_addpro_id_list);
		mTvfinish = (TextView) findViewById(R.id.tashuo_addpro_id_finish);
		// Clicks reach onClick below, which forwards to the base class first.
		mTvfinish.setOnClickListener(this);

		List<TaShuoProItem> list = new ArrayList<TaShuoProItem>();
		// Items get ids "0" through "9" and share the same title, image URL and prices.
		for (int i = 0; i < 10; i++) {
			TaShuoProItem item = new TaShuoProItem();
			item.setId(String.valueOf(i));
			item.setTitle("圣诞节快放暑假的减肥了");
			item.setProductImgUrl("http://img.example/Fu1QHGLAbjWoRXpiSwsPQESVxkk_?imageView2/2/w/200/q/90/format/jpg/800x800/");
			item.setMarketPrice("123.00");
			item.setOriginalPrice("100.00");
			list.add(item);
		}
		mTaShuoProAdapter = new TaShuoProAdapter(this, list);
		mDdLvProducts.setAdapter(mTaShuoProAdapter);
		mDdLvProducts.setTag("Product");

		mDdLvProducts.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// A drop back onto its own slot changes nothing, so the adapter is left alone.
				if (from != to) {
					mTaShuoProAdapter.moveItem(from, to);
				}
			}
		});
		mDdLvProducts.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				// The position is turned into the item first because the adapter removes by item,
				// not by index.
				TaShuoProItem item = mTaShuoProAdapter.getProItem(which);
				mTaShuoProAdapter.removeItem(item);
			}
		});
	}

	/**
	 * 完成 answers with the number of products left in the list.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tashuo_addpro_id_finish) {
			// After three of the ten items are removed, count is 7.
			setResult(RESULT_OK, new Intent().putExtra("count", mTaShuoProAdapter.getCount()));
			finish();
		}
	}
}
