/*
 * Lists the seller's on-sale products with pull-to-refresh paging, a sort-field popup and up/down
 * sort-order buttons. Every load path goes through loadProducts: first view, pull-down, pull-up,
 * retry and each sort change. loadProducts sends the current sortField, sortOrder and page to
 * getSellerProducts with an OnSellProductListListener made for that page. That listener writes
 * back into adapter, listView and pageIndex, so those fields are shared with it. Product status
 * broadcasts patch the adapter in place without reloading.
 */
package com.evlaria.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.GoodsListItem;
import com.evlaria.app.data.bean.base.SellerGetProduct;
import com.evlaria.app.data.enums.ESellerProductStatus;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SellerProductAdapter;
import com.evlaria.app.ui.base.BaseStatusFragment;
import com.evlaria.app.ui.base.OnReloadListener;

import java.util.ArrayList;
import java.util.List;

public class OnSellProductFragment extends BaseStatusFragment implements
		View.OnClickListener {
	TextView sortTextView;
	private TextView publishTextView;
	PullToRefreshListView listView;
	private Activity activity;
	/**
	 * 0 selects the time sort and 1 the number sort, matching the labels set on sortTextView. Only
	 * these two values are highlighted in the popup.
	 */
	int sortField = 0;
	/**
	 * Zero-based page to request next. Any sort change or pull-down resets it to 0, and the
	 * listener increments it only after a non-empty page.
	 */
	int pageIndex = 0;
	/**
	 * Set to 0 by the up button and 1 by the down button. Each press also swaps which of the two
	 * buttons is visible.
	 */
	int sortOrder = 0;
	private ImageView sortUpImage;
	private ImageView sortDownImage;
	SellerProductAdapter adapter;

	@Override
	public void initData() {

	}

	private void showSortPopup() {
		View popupWindowView = LayoutInflater.from(activity).inflate(
				R.layout.layout_pm_popwindow_onsell, null);
		final PopupWindow popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 点击屏幕或者后退键的时候窗口的消失
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// 设置起始位置
		popupWindow.showAsDropDown(sortTextView);

		RelativeLayout sortByTimeLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.pm_menu_one);
		final ImageView sortByTimeImage = (ImageView) popupWindowView
				.findViewById(R.id.sort_by_time_img);
		final ImageView sortByNumImage = (ImageView) popupWindowView
				.findViewById(R.id.sort_by_num_img);
		final TextView sortByTimeText = (TextView) popupWindowView
				.findViewById(R.id.sort_by_time_text);
		final TextView sortByNumText = (TextView) popupWindowView
				.findViewById(R.id.sort_by_num_text);

		RelativeLayout sortByNumLayout = (RelativeLayout) popupWindowView
				.findViewById(R.id.pm_menu_two);

		// These checks only highlight the current choice. A sortField outside 0 and 1 leaves both
		// entries as the layout defines them.
		if (sortField == 0) {
			sortByTimeImage.setVisibility(View.VISIBLE);
			sortByNumImage.setVisibility(View.INVISIBLE);
			sortByTimeText.setTextColor(getResources().getColor(
					R.color.pm_blue));
			sortByNumText.setTextColor(getResources().getColor(
					R.color.common_black));
		}
		if (sortField == 1) {
			sortByTimeImage.setVisibility(View.INVISIBLE);
			sortByNumImage.setVisibility(View.VISIBLE);
			sortByTimeText.setTextColor(getResources().getColor(
					R.color.common_black));
			sortByNumText.setTextColor(getResources().getColor(
					R.color.pm_blue));
		}

		// Choosing an entry highlights it, resets paging to page 0 and reloads with the new field
		// while keeping sortOrder, then updates the label.
		sortByTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				sortByTimeImage.setVisibility(View.VISIBLE);
				sortByNumImage.setVisibility(View.INVISIBLE);
				sortByTimeText.setTextColor(getResources().getColor(
						R.color.pm_blue));
				sortByNumText.setTextColor(getResources().getColor(
						R.color.common_black));
				sortField = 0;
				pageIndex = 0;
				loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField, sortOrder, null, pageIndex, 0);
				sortTextView.setText(R.string.product_manage_sort_time);
			}
		});

		sortByNumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

				sortByTimeImage.setVisibility(View.INVISIBLE);
				sortByNumImage.setVisibility(View.VISIBLE);
				sortByTimeText.setTextColor(getResources().getColor(
						R.color.common_black));
				sortByNumText.setTextColor(getResources().getColor(
						R.color.pm_blue));
				sortField = 1;
				pageIndex = 0;
				loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField, sortOrder, null, pageIndex, 0);
				sortTextView.setText(R.string.product_manage_sort_num);
			}
		});
		// 设置背景颜色变暗
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 1.0f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
		// The window is dimmed to half opacity while the popup is open. The dismiss listener sets
		// alpha back to 1.0, so every way of closing the popup undoes the dim.
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent != null) {
			if ("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION"
					.equals(intent.getAction())) {
				// The extra is cast to a list of GoodsListItem. Items with on-sale status are
				// updated or added, and all others are removed if present.
				ArrayList<GoodsListItem> items = (ArrayList<GoodsListItem>) intent
						.getSerializableExtra("seller_get_product");
				if (ListUtil.isNotEmpty(items)) {
					for (GoodsListItem item : items) {

						// Example: an on-sale item the adapter lacks is inserted at position 0 and
						// the list scrolls to the top. An item with another status that the
						// adapter holds is removed.
						if (ESellerProductStatus.ON_SELL.getStatusInt() == item
								.getStatus()) {
							// 判断是否包含了商品，有则更新数据
							if (adapter.containsItem(item)) {
								adapter.updateItem(item);
							} else {
								List<GoodsListItem> list = new ArrayList<GoodsListItem>();
								list.add(item);
								adapter.insertItems(list, 0);
								listView.getRefreshableView()
										.setSelection(0);
							}

						} else {
							if (adapter.containsItem(item)) {
								adapter.removeItem(item);
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void initView(View contentView) {
		// activity is kept for the popup inflater, the adapter and each request listener, so
		// initView must run before any of them.
		activity = getActivity();
		sortTextView = (TextView) contentView
				.findViewById(R.id.product_manager_onsell_id_sort_txt);
		sortTextView.setOnClickListener(this);
		sortUpImage = (ImageView) contentView
				.findViewById(R.id.product_manager_onsell_id_sort_up);
		sortUpImage.setOnClickListener(this);
		sortDownImage = (ImageView) contentView
				.findViewById(R.id.product_manager_onsell_id_sort_down);
		sortDownImage.setOnClickListener(this);
		publishTextView = (TextView) contentView
				.findViewById(R.id.product_manager_onsell_id_publish_prodcuct);
		publishTextView.setOnClickListener(this);
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.product_manager_onsell_id_list);
		listView.setMode(Mode.BOTH);
		listView.getRefreshableView().setBackgroundResource(
				R.color.common_bg_gray);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField, sortOrder, null, pageIndex, 0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps pageIndex to fetch the next page and passes 2000 as cacheTime,
				// where every other load passes 0.
				loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField, sortOrder, null, pageIndex, 2000);
			}
		});
		adapter = new SellerProductAdapter(activity, null, null);
		listView.setAdapter(adapter);
		setRetryListener(new OnReloadListener() {

			@Override
			public void onReload() {
				// Retry repeats the request for the current page, sort field and order.
				loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField, sortOrder, null, pageIndex, 0);
			}
		});
		// The first load requests page 0 before the status broadcast action is registered.
		loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(), sortField,
				sortOrder, null, pageIndex, 0);

		// 注册广播接收更新商品状态
		registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION");
	}

	/**
	 * The request is built for on-sale status with no keyword. The listener gets the same page so
	 * it can tell a first page (replace) from a later one (append), and the future is handed to
	 * addFuture.
	 */
	final void loadProducts(int status, int sortField, int sortOrder,
			String keyword, int page, int cacheTime) {
		addFuture(EvlaRiaApplication.mEvlaRiaFuture
				.getSellerProducts(
						ESellerProductStatus.ON_SELL.getStatusInt(),
						sortField,
						sortOrder,
						null,
						page,
						cacheTime,
						new OnSellProductListListener(OnSellProductFragment.this,
								activity, page)));
	}

	@Override
	public void initListener() {
		addContentLayout(R.layout.layout_pm_onsell);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_manager_onsell_id_sort_txt:
			showSortPopup();
			break;
		case R.id.product_manager_onsell_id_sort_up:
			// The up button picks order 0 and is then hidden in favour of the down button, so the
			// visible button always offers the other order. Both buttons reset to page 0 before
			// reloading.
			sortOrder = 0;
			sortUpImage.setVisibility(View.INVISIBLE);
			sortDownImage.setVisibility(View.VISIBLE);
			pageIndex = 0;
			loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
					sortField, sortOrder, null, pageIndex, 0);
			break;
		case R.id.product_manager_onsell_id_sort_down:
			sortOrder = 1;
			sortUpImage.setVisibility(View.VISIBLE);
			sortDownImage.setVisibility(View.INVISIBLE);
			pageIndex = 0;
			loadProducts(ESellerProductStatus.ON_SELL.getStatusInt(),
					sortField, sortOrder, null, pageIndex, 0);
			break;
		case R.id.product_manager_onsell_id_publish_prodcuct:
			// Opens the release-product screen with the product that preferences hold as currently
			// being edited, passing 0 as the last argument.
			SellerGetProduct sellerGetProduct = EvlaRiaApplication.mPreferences.getCurrentEditProduct();
			IntentManager.goReleaseProductActivity(
					getActivity(),
					sellerGetProduct, 0);
			break;
		}
	}

}
