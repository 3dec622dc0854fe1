/*
 * Shows a two-tab product browsing screen, with the chosen products in the first tab and a
 * people-like list in the second, plus a header with a catalog button and a shopping-cart button
 * that carries a count badge. The badge is driven by the static cart count and user held in
 * AustriaApplication. onResume and getShoppingCartNum first paint that cached count.
 * getShoppingCartNum then fetches a fresh count and writes it back to the cache. At most one fetch
 * is tracked at a time: each new fetch cancels the previous one, and each finished fetch clears
 * the field. initTop sets mDevice, which initShopCartView needs for its density-based badge
 * height.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.data.enums.EStatEvent;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseFragmentActivity;
import com.torbeno.android.evlaria.ui.fragment.PeopleLikeFragment;
import com.torbeno.android.evlaria.ui.fragment.ProductListFragment;
import com.torbeno.android.evlaria.ui.widget.BadgeView;
import com.torbeno.android.evlaria.utils.EASM;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

public class ProductList2Activity extends BaseFragmentActivity implements
		BaseFragmentActivity.OnTabChangeListener {

	/**
	 * Heat-map keys recorded when the user switches to each tab.
	 */
	public static final String STROLL_TAB_CHOICE = "stroll_tab_choice";
	public static final String STROLL_TAB_PEOPLE = "stroll_tab_people";

	/**
	 * Heat-map keys recorded when the header's left and right buttons are tapped.
	 */
	private static final String STROLL_TOP_SEARCH = "stroll_top_search";
	private static final String STROLL_TOP_CART = "stroll_top_cart";

	private static final int INDICATOR_WIDTH = 27;
	private static final int MIN_FONT_SIZE = 22;
	private static final int REQUEST_SEARCH_CODE = 0x200;

	private DeviceUtil.Device mDevice;
	/**
	 * Holds the in-flight cart-count request so it can be cancelled; it is null when no request is
	 * pending.
	 */
	private AgnettyFuture mGetShoppingCartNumFuture;
	/**
	 * Stays null unless the right header button was visible when the badge was built.
	 */
	private BadgeView mBvCartNums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTop() {
		mDevice = DeviceUtil.getDevice(this);

		showLeftDrawable(R.drawable.product_catalog_category_ic);
		showTitle(R.string.topic_more_default_keyword);
		showRightII(R.drawable.btn_shop_cart);

		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				HeatMap.getInstance().put(STROLL_TOP_SEARCH, "header");
				// The catalog is started from the parent activity with REQUEST_SEARCH_CODE as its
				// request code.
				IntentManager.goProductCatalogActivity(getParent(),
						REQUEST_SEARCH_CODE);
			}
		});

		setOnRightIIListener(new OnRightIIListener() {
			@Override
			public void onRightII() {
				// Without a logged-in user, the cart button opens login instead of the cart.
				if (AustriaApplication.mUser != null) {
					HeatMap.getInstance().put(STROLL_TOP_CART, "header");
					IntentManager.goShoppingCartActivity(ProductList2Activity.this);
				} else {
					IntentManager.goLoginActivity(ProductList2Activity.this);
				}
			}
		});
		
		initShopCartView();
		
		setDefaultTab(0);
	}

	private void initShopCartView() {
		// The badge is built only for a visible cart button, so callers must null-check
		// mBvCartNums.
		if(getBtnRightII() != null && getBtnRightII().getVisibility() == View.VISIBLE) {
			mBvCartNums = new BadgeView(this, getBtnRightII());
			mBvCartNums.setBadgePosition(2);
			// The height is 16 density units; at density 3.0 this gives 48 px.
			int height = (int) (16 * mDevice.getDensity());
			mBvCartNums.setHeight(height);
			mBvCartNums.setGravity(Gravity.CENTER);
			mBvCartNums.getPaint().setTextSize(MIN_FONT_SIZE);
			mBvCartNums.getPaint().setAntiAlias(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EASM.onEvent(this,
				EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtId(),
				EStatEvent.STAT_EVENT_ONPRODUCTLIST.getEvtName());

		// Repaints the badge from the cached count without a network call. A count of 150 shows
		// "99+", 42 shows "42", and 0 or less hides the badge. With no user, the badge is always
		// hidden.
		if (AustriaApplication.mUser == null) {
			if (mBvCartNums != null && mBvCartNums.isShown()) {
				mBvCartNums.hide();
			}
		} else {
			if (mBvCartNums != null) {
				if (AustriaApplication.mShoppingCartNum > 0) {
					if (AustriaApplication.mShoppingCartNum > 99) {
						mBvCartNums.setText("99+");
					} else {
						mBvCartNums.setText(String
								.valueOf(AustriaApplication.mShoppingCartNum));
					}

					if (!mBvCartNums.isShown()) {
						mBvCartNums.show();
					}
				} else {
					if (mBvCartNums.isShown()) {
						mBvCartNums.hide();
					}
				}
			}
		}
	}

	@Override
	public void initTabs() {
		addTab(getString(R.string.product_list_chosen_tip),
				new ProductListFragment());
		addTab(getString(R.string.trend_all_title), new PeopleLikeFragment());

		// The width is 27 density units truncated to int; at density 1.5 it is 40 px.
		int indicatorWidth = (int) (INDICATOR_WIDTH * DeviceUtil.getDevice(
				this).getDensity());
		setIndicatorWidth(indicatorWidth);
		setIndicatorHeight(5);
		setUnderLineHeight(1);
		// Tab labels use 28, which is six above the badge text size.
		setTextSize(MIN_FONT_SIZE + 6);
		setOnTabChangeListener(this);

		// Starts the first cart-count fetch once the tabs exist.
		getShoppingCartNum();
	}

	@Override
	public void initDefaultTab() {

	}

	@Override
	public void onTabChange(int pos) {
		switch (pos) {
		case 0:
			int indicatorWidth = (int) (INDICATOR_WIDTH * DeviceUtil.getDevice(
					this).getDensity());
			setIndicatorWidth(indicatorWidth);

			EASM.onEvent(this, EStatEvent.STAT_EVENT_ONCHOICE.getEvtId(),
					EStatEvent.STAT_EVENT_ONCHOICE.getEvtName());
			HeatMap.getInstance().put(STROLL_TAB_CHOICE, "default");
			break;
		case 1:
			indicatorWidth = (int) (INDICATOR_WIDTH * DeviceUtil.getDevice(this)
					.getDensity());
			// The second tab's indicator is twice as wide. At density 2.0 it is 108 px, against 54
			// px for the first tab.
			setIndicatorWidth(indicatorWidth * 2);

			EASM.onEvent(this, EStatEvent.STAT_EVENT_ONPEOPLELIKE.getEvtId(),
					EStatEvent.STAT_EVENT_ONPEOPLELIKE.getEvtName());
			HeatMap.getInstance().put(STROLL_TAB_PEOPLE, "default");
			break;
		default:
			break;
		}
	}

	/**
	 * Paints the cached count at once, then requests the current count from the server. Only a
	 * logged-in user triggers a request.
	 */
	private void getShoppingCartNum() {
		if (AustriaApplication.mUser == null) {
			if (mBvCartNums != null && mBvCartNums.isShown()) {
				mBvCartNums.hide();
			}
		} else {
			if (mBvCartNums != null) {
				if (AustriaApplication.mShoppingCartNum > 0) {
					if (AustriaApplication.mShoppingCartNum > 99) {
						mBvCartNums.setText("99+");
					} else {
						mBvCartNums.setText(String
								.valueOf(AustriaApplication.mShoppingCartNum));
					}

					if (!mBvCartNums.isShown()) {
						mBvCartNums.show();
					}
				} else {
					if (mBvCartNums.isShown()) {
						mBvCartNums.hide();
					}
				}
			}

			// Cancels any earlier request so a stale response cannot overwrite a newer one.
			cancelGetShoppingCartNumRequest();
			mGetShoppingCartNumFuture = AustriaApplication.mAustriaFuture
					.getShoppingCartNum(new AustriaFutureListener(this) {

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);

							Integer count = (Integer) result.getAttach();
							if (count > 0) {
								// Retries building the badge in case the button was not visible at
								// init time.
								if (mBvCartNums == null) {
									initShopCartView();
								}

								AustriaApplication.mShoppingCartNum = count;
								if (mBvCartNums != null) {
									if (count > 99) {
										mBvCartNums.setText("99+");
									} else {
										mBvCartNums.setText(String
												.valueOf(count));
									}

									// Shown only if a user is still logged in when the response
									// arrives.
									if (AustriaApplication.mUser != null
											&& !mBvCartNums.isShown()) {
										mBvCartNums.show();
									}
								}
							} else {
								// A zero or negative count resets the cache and hides the badge.
								AustriaApplication.mShoppingCartNum = 0;
								if (mBvCartNums != null && mBvCartNums.isShown()) {
									mBvCartNums.hide();
								}
							}

							// Every outcome ends in onFinish, so the future field is cleared after
							// success, an error or no network.
							onFinish();
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);

							onFinish();
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);

							onFinish();
						}

						private void onFinish() {
							cancelGetShoppingCartNumRequest();
						}

					});
		}
	}

	/**
	 * Cancels the request and clears the field. This runs both before a new request and after one
	 * finishes.
	 */
	private void cancelGetShoppingCartNumRequest() {
		if (mGetShoppingCartNumFuture != null) {
			mGetShoppingCartNumFuture.cancel();
			mGetShoppingCartNumFuture = null;
		}
	}

	@Override
	protected void onUpdateShopCartNum() {
		getShoppingCartNum();
	}

}
