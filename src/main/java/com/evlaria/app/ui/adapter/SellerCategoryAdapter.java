/*
 * Lists seller categories and lets the user drill down level by level until a leaf is picked. A
 * leaf tap returns that category to the calling screen as the activity result and closes the
 * screen. A non-leaf tap fetches that category's children and, if any come back, opens a further
 * category screen for them. The context given to the constructor must be an Activity, since both
 * branches cast it.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerCategory;
import com.evlaria.app.data.bean.base.SellerCategoryObj;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;

import java.util.ArrayList;

public class SellerCategoryAdapter extends BaseAdapter {
	private ArrayList<SellerCategory> categories;

	public SellerCategoryAdapter(Context context,
			ArrayList<SellerCategory> categories) {

		this.categories = categories;
		this.context = context;
	}

	Context context;
	/**
	 * Holds the last category chosen. It is set on a leaf tap, or on a non-leaf tap only once that
	 * category's children arrive non-empty, and it stays null until then.
	 */
	SellerCategory selected;

	public SellerCategory getSelected() {
		return selected;
	}

	public void setCategories(ArrayList<SellerCategory> categories) {
		this.categories = categories;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(this.categories);
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SellerCategoryViewHolder holder = null;
		// Views are looked up only for freshly inflated rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			holder = new SellerCategoryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_category_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.seller_category_id_category_name);
			convertView.setTag(holder);
		} else {
			holder = (SellerCategoryViewHolder) convertView.getTag();
		}
		final SellerCategory category = categories.get(position);
		holder.nameView.setText(category.getName());
		// The listener is replaced on each bind, so it always captures the category now shown in
		// this row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category.isLeaf()) {
					selected = category;
					Intent result = new Intent();
					// Even a single pick is wrapped in a one-element list under the key
					// seller_category.
					ArrayList<SellerCategory> categories = new ArrayList<SellerCategory>();
					categories.add(selected);
					result.putExtra("seller_category", categories);
					((Activity) context).setResult(Activity.RESULT_OK, result);
					((Activity) context).finish();
				} else {
					// The dialog is shown from onStart and cancelled in each terminal callback
					// here: on completion, on an exception, or when no network is available.
					final WaitingDialog dialog = new WaitingDialog(context,
							context.getString(R.string.common_loading_tip));
					EvlaRiaApplication.mEvlaRiaFuture.getSellerCategories(
							category.getId(), new EvlaRiaFutureListener(context) {

								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);
									dialog.cancel();
									SellerCategoryObj childrenCategory = (SellerCategoryObj) result
											.getAttach();
									// A null result or an empty child list opens nothing further,
									// so the user stays on the current level.
									if (childrenCategory != null
											&& ListUtil.isNotEmpty(childrenCategory
													.getContent())) {
										selected = category;
										// Opens the child level with request code 2001, passing
										// the tapped category and its children.
										IntentManager
												.goProductSellerCategoryActivity(
														(Activity) mContext,
														2001,
														selected,
														childrenCategory
																.getContent());
									}

								}

								@Override
								public void onException(AgnettyResult result) {
									super.onException(result);
									dialog.cancel();
								}

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									super.onNetUnavaiable(result);
									dialog.cancel();
								}

								@Override
								public void onStart(AgnettyResult result) {
									super.onStart(result);
									dialog.show();
								}

							});
				}
			}
		});

		return convertView;
	}

}
