/*
 * Lists product groups, each with an optional date header and a nested grid of ActionItem entries.
 * Each inflated row owns one ProductGridAdapter, which is created empty and receives the group's
 * items through refresh on every bind, so the grid follows whichever group the recycled row now
 * shows.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.ActionList;
import com.torbeno.android.evlaria.ui.widget.MyGridView;
import com.evlaria.app.R;

import java.util.List;

/**
 * 商品列表适配器
 * 
 */
public class ProductListAdapter extends BaseAdapter {
	/** 上下文 */
	private Activity mContext;
	/** 视图生成器 */
	private LayoutInflater mInflater;
	/** 商品组列表 */
	private List<ActionList> mActions;
	/** 今天 */
	private String mToday;

	public ProductListAdapter(Activity context, List<ActionList> actions) {
		super();
		mContext = context;
		mActions = actions;
		mInflater = LayoutInflater.from(context);
		// Localized string for today, read once; a group whose date equals it shows no header.
		mToday = context.getString(R.string.common_today);
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mActions);
	}

	@Override
	public ActionList getItem(int position) {
		if (mActions != null && mActions.size() > 0) {
			if (position <= (mActions.size() - 1)) {
				return mActions.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_product_item, null);
			holder = new Holder();
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.product_id_date);
			holder.mGvProduct = (MyGridView) convertView
					.findViewById(R.id.product_id_grid);
			// Created with a null list and the position the row had when inflated, and that
			// position stays with the row when it is recycled.
			holder.mProductAdapter = new ProductGridAdapter(mContext, null,
					position);
			holder.mGvProduct.setAdapter(holder.mProductAdapter);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ActionList value = mActions.get(position);
		// The header is hidden for today or a blank date and shown with the date text otherwise;
		// mToday comes first in equals, so a null date does not throw here.
		if (mToday.equals(value.getDate())
				|| StringUtil.isBlank(value.getDate())) {
			holder.mTvDate.setVisibility(View.GONE);
		} else {
			holder.mTvDate.setVisibility(View.VISIBLE);
			holder.mTvDate.setText(value.getDate());
		}
		// Refreshing the nested adapter calls its notifyDataSetChanged, which redraws the grid
		// with this group's items.
		holder.mProductAdapter.refresh(value.getList());
		return convertView;
	}

	public void refresh(List<ActionList> actions) {
		mActions = actions;
		notifyDataSetChanged();
	}

	class Holder {
		public TextView mTvDate;
		public ProductGridAdapter mProductAdapter;
		public MyGridView mGvProduct;
	}
}
