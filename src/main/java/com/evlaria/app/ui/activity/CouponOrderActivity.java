/*
 * Lists the coupons that can be applied to an order, marks those the caller had already chosen,
 * and hands the choice back as a result. Coupons are loaded either by the "orderId" extra when it
 * is not blank, or by a skuId-to-quantity JSON built from the "skuids" extra together with the
 * zone id. Both loaders handle results the same way: they tag coupons whose id appears in
 * mSelectedCoupons and feed them to the adapter, or show the empty view when none come back. Back
 * and the left button return RESULT_OK with the adapter's selection under "userCoupon". Requests
 * are collected in mFutures and cancelled in onDestroy.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductSkuInfo;
import com.evlaria.app.data.bean.base.ShopInfo;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.SelectableCouponAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponOrderActivity extends BaseTopActivity {

	public static final int PRIVILEGE_REQUEST_CODE = 101;
	SelectableCouponAdapter mCouponAdapter;
	private NoScrollListView mMlvCoupon;
	String mZoneId;
	List<ShopInfo> mSkuIds;
	/**
	 * Read from the "totalFee" extra (default 0) and passed to the adapter.
	 */
	private double totalFee;
	View mViewOrderEmpty;
	private String mOrderIds;
	/**
	 * Coupons the caller had selected, from the "userCoupon" extra; loaded coupons with the same
	 * id are tagged as selected.
	 */
	ArrayList<UserCoupon> mSelectedCoupons;

	/**
	 * Created lazily by addFuture and cancelled in destoryFuture; entries are never removed.
	 */
	private List<AgnettyFuture> mFutures;

	private void addFuture(AgnettyFuture future) {
		if (mFutures == null) {
			mFutures = new ArrayList<AgnettyFuture>();
		}
		mFutures.add(future);
	}

	private void destoryFuture() {
		if (ListUtil.isNotEmpty(mFutures)) {
			for (AgnettyFuture future : mFutures) {
				future.cancel();
			}
		}
	}

	/**
	 * Loads the coupons for the given order ids.
	 */
	private void getPrivileges(String orderIds) {
		addFuture(EvlaRiaApplication.mEvlaRiaFuture.getPrivileges(orderIds, new EvlaRiaFutureListener(CouponOrderActivity.this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showRetry();
				// Same rule as below: the listed codes end silently, and any other failure shows
				// the privilege-failure toast.
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					if (e.getCode() == 200
							|| e.getCode() >= 700
							&& e.getCode() <= 799//
							|| e.getCode() == 999
							|| e.getCode() == 4001) {
						// no toast for these codes
					} else {
						EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List<UserCoupon> privilegeList = (List<UserCoupon>) result.getAttach();
				if (ListUtil.isNotEmpty(privilegeList)) {
					// Each loaded coupon is compared by id with every caller-selected coupon, and
					// a match gets tag 1.
					for (UserCoupon userCoupon : privilegeList) {
						for (UserCoupon coupon : mSelectedCoupons) {
							if (userCoupon.getId().equals(coupon.getId())) {
								// mark as already selected
								userCoupon.setTag(1);
							}
						}
					}
					mCouponAdapter.setCoupons(privilegeList);
				} else {
					// With no coupons, the scroll area is hidden and the empty tip is shown
					// instead.
					findViewById(R.id.coupon_id_scrollview).setVisibility(View.GONE);
					mViewOrderEmpty.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	/**
	 * Builds the JSON body by hand, with a comma before every entry except the first. For example,
	 * SKUs 11 (qty 2) and 12 (qty 1) give {"11":2,"12":1}, and an empty list gives {}. The
	 * callbacks match the order-id version.
	 */
	final void getPrivileges(List<ShopInfo> mSkuIds, String zoneId) {
		// builds a JSON object of skuId -> quantity
		String param = "{";
		boolean isFirst = true;
		if (ListUtil.isNotEmpty(mSkuIds)) {
			for (ShopInfo siteInfo : mSkuIds) {
				for (ProductSkuInfo skuInfo : siteInfo.getSkus()) {
					if (isFirst) {
						isFirst = false;
						param += "\"" + skuInfo.getSkuId() + "\":" + skuInfo.getQty();
					} else {
						param += ",\"" + skuInfo.getSkuId() + "\":" + skuInfo.getQty();
					}
				}
			}
		}
		param += "}";
		addFuture(EvlaRiaApplication.mEvlaRiaFuture.getPrivileges(param, zoneId, new EvlaRiaFutureListener(CouponOrderActivity.this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showRetry();
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					if (e.getCode() == 200
							|| e.getCode() >= 700
							&& e.getCode() <= 799//
							|| e.getCode() == 999
							|| e.getCode() == 4001) {
						// no toast for these codes
					} else {
						EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				List<UserCoupon> privilegeList = (List<UserCoupon>) result.getAttach();
				if (ListUtil.isNotEmpty(privilegeList)) {
					for (UserCoupon userCoupon : privilegeList) {
						for (UserCoupon coupon : mSelectedCoupons) {
							if (userCoupon.getId().equals(coupon.getId())) {
								// mark as already selected
								userCoupon.setTag(1);
							}
						}
					}
					mCouponAdapter.setCoupons(privilegeList);
				} else {
					findViewById(R.id.coupon_id_scrollview).setVisibility(View.GONE);
					mViewOrderEmpty.setVisibility(View.VISIBLE);
				}
			}
		}));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_coupon_order);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.privilege_title);
		setOnLeftListener(new OnLeftClickListener() {
			@Override
			public void onLeft() {
				Intent data = new Intent();
				// Returns whatever the adapter holds as selected, even when nothing changed.
				data.putExtra("userCoupon", mCouponAdapter.getSelectedCoupons());
				setResult(RESULT_OK, data);
				CouponOrderActivity.this.finish();
			}

		});
	}

	@Override
	protected void initViews() {
		// All inputs come from the launching intent; a non-blank orderId takes precedence over
		// skuids and zoneId.
		mOrderIds = getIntent().getStringExtra("orderId");
		mSkuIds = (List<ShopInfo>) getIntent().getSerializableExtra("skuids");
		mZoneId = getIntent().getStringExtra("zoneId");
		totalFee = getIntent().getDoubleExtra("totalFee", 0);
		mSelectedCoupons = (ArrayList<UserCoupon>) getIntent().getSerializableExtra("userCoupon");

		mMlvCoupon = (NoScrollListView) findViewById(R.id.xlv_id_data_list);
		// The adapter starts with no coupons and is filled when a load finishes.
		mCouponAdapter = new SelectableCouponAdapter(CouponOrderActivity.this, null, totalFee);
		mMlvCoupon.setAdapter(mCouponAdapter);
		mViewOrderEmpty = findViewById(R.id.xlv_id_data_empty);
		// Clears any click listener on the empty view.
		mViewOrderEmpty.setOnClickListener(null);
		TextView emptyView = (TextView) mViewOrderEmpty.findViewById(R.id.text_empty_id_tip);
		emptyView.setText(R.string.coupon_none);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.privilege_null_icon, 0, 0);
		mViewOrderEmpty.setVisibility(View.GONE);
		if (StringUtil.isNotBlank(mOrderIds)) {
			getPrivileges(mOrderIds);
		} else {
			getPrivileges(mSkuIds, mZoneId);
		}
		// Retry repeats the same choice of loader as the first load.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				hideRetry();
				if (StringUtil.isNotBlank(mOrderIds)) {
					getPrivileges(mOrderIds);
				} else {
					getPrivileges(mSkuIds, mZoneId);
				}
			}

		});

	}

	@Override
	public void onBackPressed() {
		// Same result as the left button.
		Intent data = new Intent();
		data.putExtra("userCoupon", mCouponAdapter.getSelectedCoupons());
		setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request still tracked in mFutures.
		destoryFuture();
	}
}
