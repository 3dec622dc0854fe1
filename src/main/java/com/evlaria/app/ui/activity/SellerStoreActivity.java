/*
 * Shows one seller's store as a pull-to-refresh grid of products, with a header for the shop
 * notice, loading the products page by page. initViews reads the "id", "nickName" and "spm"
 * extras, builds the header and adapter, wires the grid, then calls getShopDetail for the first
 * page. Pulling down resets page to 0 so the reply replaces the list and refreshes the header and
 * title. Pulling up requests the current page so the reply is appended. storeShopInfo stays null
 * until a response arrives; while it is null, the full-screen loading and retry views are used.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.lib.adapter.helper.SimpleAdapter;
import com.evlaria.adapter.ViewHolder;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.StoreShopInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 卖家店铺信息
 * 
 */
public class SellerStoreActivity extends BaseTopActivity {

	PullToRefreshHeaderGridView mPullToRefreshHeaderGridView;
	SimpleAdapter<StoreShopInfo.Product> mAdapter;
	/**
	 * List handed to the adapter when it is built. A page-0 reply reassigns this field and passes
	 * the new list to mAdapter.update; later pages append to both this field and the adapter.
	 */
	List<StoreShopInfo.Product> products = new ArrayList<StoreShopInfo.Product>();
	private WaitingDialog wait;
	private int waitCount = 0;
	private String userId;
	private String userName;
	StoreShopInfo.ShopInfo shopInfo;
	/**
	 * Index of the next page to request. It goes back to 0 on pull-down and is incremented only
	 * after a reply that holds at least one product.
	 */
	int page = 0;
	/**
	 * Last non-null reply. While it is null, onStart shows the loading view and failures show
	 * retry; once set, a failed refresh leaves the current content on screen.
	 */
	StoreShopInfo storeShopInfo ;
	SellerStoreHeader mSellerStoreHeader;
	/**
	 * Passed unchanged as the spm argument of every shop request.
	 */
	private String rootSpm ;
	
	
	
	
	
	
	
	
	
	/**
	 * Header view inflated once and added to the grid's header, so it sits above the product
	 * cells. The content block is shown only when the shop notice is non-empty.
	 */
	class SellerStoreHeader{
		public LinearLayout content ;
		public TextView title ;
		public TextView shopNotice;
		public View root ;
		
		public SellerStoreHeader(){
			init();
		}
		
		private void init(){
			root = getLayoutInflater().inflate(R.layout.layout_seller_store_header, null);
			content = (LinearLayout) root.findViewById(R.id.seller_store_header_content);
			title = (TextView) root.findViewById(R.id.seller_store_header_title);
			shopNotice = (TextView) root.findViewById(R.id.seller_store_header_notice);
		}
		
		public View getRoot(){
			return root ;
		}
		
		public void hideContent(){
			content.setVisibility(View.GONE);
		}
		
		public void showContent(){
			content.setVisibility(View.VISIBLE);
		}
		
		public void setShopNotice(String context){
			shopNotice.setText(context);
		}
		
		
	}
	



	/**
	 * Each call raises waitCount. The dialog is created on the first call and then reused.
	 */
	private void showWait() {
		waitCount++;
		if (wait == null) {
			wait = new WaitingDialog(this, "正在加载数据");
		}
		wait.show();

	}

	/**
	 * The dialog closes only when waitCount falls to zero or below. For example, two showWait
	 * calls followed by one cancelWait leave it open, and the second cancelWait closes it. The
	 * reset to 0 stops extra cancels from driving the count negative.
	 */
	private void cancelWait() {
		waitCount--;
		if (wait != null && waitCount <= 0) {
			wait.cancel();
			waitCount = 0;
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_seller_store);

	}

	@Override
	protected void initTop() {
		showLeft(com.evlaria.app.R.drawable.common_back_arrow);
		showTitle(R.string.seller_store_text_title_name);
	}

	@Override
	protected void initViews() {
		
		Intent intent = getIntent();
		userId = intent.getStringExtra("id");
		userName = intent.getStringExtra("nickName");
		rootSpm = intent.getStringExtra("spm");
		
		mSellerStoreHeader = new SellerStoreHeader();

		initAtapter();
		
		mPullToRefreshHeaderGridView = (PullToRefreshHeaderGridView) findViewById(R.id.seller_store_list);
		// BOTH enables pull-down (reload from the first page) and pull-up (load the next page).
		mPullToRefreshHeaderGridView.setMode(Mode.BOTH);
		mPullToRefreshHeaderGridView
				.setOnRefreshListener(new OnRefreshListener2<HeaderGridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<HeaderGridView> refreshView) {
						// Resetting to 0 makes onComplete replace the list and re-read the shop
						// header, not append.
						page = 0 ;
						
						getShopDetail();
					
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<HeaderGridView> refreshView) {
						// page already points past the last page loaded, so the reply from this
						// call is appended.
						getShopDetail();
						
					}
				});
		mPullToRefreshHeaderGridView.getRefreshableView().addHeaderView(
				mSellerStoreHeader.getRoot());
		mPullToRefreshHeaderGridView.setAdapter(mAdapter);

		/**
		 * 以下项目必须要有
		 */
		if (userId == null) {
			// Only a toast is shown here. The getShopDetail call below reaches its own null/empty
			// check and returns before making a request.
			EvlaRiaUtil.toast(this, "app error");
		}

		if (userName != null) {
			// Temporary title. A non-empty shop name from the first-page reply replaces it.
			showTitle(userName);
		}

		getShopDetail();

	}

	/**
	 * 获取卖家店铺商品列表
	 */
	final void getShopDetail() {
		String spm = rootSpm ;
		// With no seller id, the refresh indicator must still be released, otherwise the pull
		// gesture would stay in its refreshing state.
		if (userId == null || userId.length() <= 0) {
			mPullToRefreshHeaderGridView.onRefreshComplete();
			EvlaRiaUtil.toast(getContext(), "卖家信息错误");
			return;
		}

		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture
				.getShopDetail(userId, page, -1, spm,
						new EvlaRiaFutureListener(this) {

							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);

								// The loading view is shown only before any data has arrived, so
								// later refreshes rely on the pull indicator alone.
								if (storeShopInfo == null) {
									showLoading();
								}
							}

							@Override
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								mPullToRefreshHeaderGridView.onRefreshComplete();
								hideLoading();

								// Retry is offered only when there is nothing on screen to keep.
								if (storeShopInfo == null) {
									showRetry();
								}

							}

							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								mPullToRefreshHeaderGridView.onRefreshComplete();
								hideLoading();
								if (storeShopInfo == null) {
									showRetry();
								}
							}

							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								StoreShopInfo info = (StoreShopInfo) result
										.getAttach();
								if (info != null) {
									storeShopInfo = info;
									List<StoreShopInfo.Product> products = info
											.getProducts();
									StoreShopInfo.ShopInfo shopInfo = info
											.getShopInfo();

									// Header notice, stored shopInfo and title are taken only from
									// first-page replies.
									if (shopInfo != null && page == 0) {
										SellerStoreActivity.this.shopInfo = shopInfo;
										if (StringUtil.isNotEmpty(shopInfo
												.getShopNotice())) {
											mSellerStoreHeader.showContent();
											mSellerStoreHeader.setShopNotice(shopInfo
													.getShopNotice());
										} else {
											mSellerStoreHeader.hideContent();
										}
									
										if (shopInfo.getShopName() != null) {
											showTitle(shopInfo.getShopName());
										}

									}

									// Trace: page 0 returns 20 items, which replace the list, and
									// page becomes 1. A pull-up then returns 15 items, which are
									// appended, and page becomes 2. An empty reply only shows a
									// toast and leaves page at 2, so the next pull-up asks for
									// page 2 again.
									if (products != null && products.size() > 0) {
										if (page == 0) {
											SellerStoreActivity.this.products = products;
											mAdapter.update(products);
										} else if (page > 0) {
											SellerStoreActivity.this.products
													.addAll(products);
											mAdapter.addAll(products);
										}
										page++ ;

									}else{
										EvlaRiaUtil.toast(getContext(), "没有更多商品");
									}

								} else {
	
									EvlaRiaUtil.toast(getContext(), "获取不到数据");
								}

								// This runs for every completion, including a null reply, so the
								// loading view and refresh indicator are always released.
								hideLoading();
								mPullToRefreshHeaderGridView.onRefreshComplete();

							}

						}));

	}

	/**
	 * 初始化 CommonAdapter
	 */
	private void initAtapter() {
		// Each cell gets the title, the image loaded through the shared image loader, and the
		// price with a ￥ prefix. Tapping a cell opens the product detail for that product id with
		// an empty second argument.
		mAdapter = new SimpleAdapter<StoreShopInfo.Product>(this, products,
				R.layout.layout_seller_store_items) {

			@Override
			public void convert(ViewHolder holder,
					final StoreShopInfo.Product product) {
				holder.setText2(R.id.seller_store_items_text,
						product.getProductTitle());
				ImageView imageView = (ImageView) holder
						.findView(R.id.seller_store_items_img);
				EvlaRiaApplication.mImageLoader.displayImage(
						product.getProductImageUrl(), imageView,
						EvlaRiaApplication.mImageIconOptions);
				holder.setOnClickListener2(R.id.seller_store_items_root,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								IntentManager.goProductDetailActivityA(
										getContext(), product.getProductId(), "");

							}
						});
				holder.setText2(R.id.seller_store_items_price,
						"￥"+product.getProductPrice());

			}

		};
	}

	/**
	 * Gives the anonymous listeners the activity, since inside them "this" refers to the listener.
	 */
	final Activity getContext() {
		return this;
	}

}
