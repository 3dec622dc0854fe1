/*
 * Shows the user's coupons as a list that pages in with pull-up, and lets the user redeem a code
 * that is either typed in or taken from a VIEW link's invitationCode parameter. initViews finds
 * the views, shows loading, then runs initdata (which reads the intent and requests page 0) and
 * initLisenter (which wires the buttons). getCoupon's callbacks replace or extend mList, advance
 * mPage, and switch pull-up and the overdue footer on or off. A successful redemption resets mPage
 * and reloads from page 0. A login broadcast repeats the redemption with the last submitted code,
 * and mOTT decides whether leaving the screen opens the home screen first.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.data.bean.resp.GetNewCouponResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.CouponListAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 * 
 */
public class CouponActivity extends BaseTopActivity {

	CouponListAdapter mCouponAdapter;
	PullToRefreshListView mXlvCoupon;
	/**
	 * All coupons loaded so far. A page-0 result replaces this reference with the returned list,
	 * and later pages are appended to it.
	 */
	List<UserCoupon> mList = new ArrayList<UserCoupon>();
	/**
	 * Index of the next page to request. It starts at 0, goes up only when a non-empty page
	 * arrives, and is reset to 0 after a redemption. For example, after pages 0 and 1 each return
	 * 20 items it is 2.
	 */
	int mPage = 0;
	EditText mEditText;
	private TextView mTextView;
	private TextView mTVCheck;
	/**
	 * Text of the code field, stored on every tap of the exchange button; onReceive reuses it
	 * after a login broadcast.
	 */
	String code;
	/**
	 * Footer row linking to overdue coupons; it is attached to the list only once a last page has
	 * loaded.
	 */
	View mFootView;

	/**
	 * Set when the screen was opened through a VIEW link or with a true "ott" extra. Back and the
	 * left button then open the home screen before finishing.
	 */
	boolean mOTT = false;

	/**
	 * page selects the page to load and delay is passed straight to the future; pull-up uses 2000,
	 * other callers 0. The request is registered through attachDestroyFutures.
	 */
	final void getCoupon(final int page, int delay) {
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getCoupon(page, true, delay,
				new EvlaRiaFutureListener(CouponActivity.this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						hideLoading();
						mXlvCoupon.onRefreshComplete();
						// The retry view appears only when nothing is listed yet, so a failed
						// later page keeps the coupons already shown.
						if (ListUtil.isEmpty(mList)) {
							showRetry();
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						hideLoading();
						if (ListUtil.isEmpty(mList)) {
							showRetry();
						}
						mXlvCoupon.onRefreshComplete();
						// The listed codes end without a toast; every other code, and any
						// exception that is not an AgnettyException, shows the load-failure toast.
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							if (e.getCode() == 200//
									|| e.getCode() >= 700
									&& e.getCode() <= 799//
									|| e.getCode() == 4001//
									|| e.getCode() == 999//
							) {
								// no toast for these codes
							} else {
								EvlaRiaUtil.toast(mContext, R.string.coupon_get_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.coupon_get_failure);
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						hideLoading();
						List<UserCoupon> couponList = (List<UserCoupon>) result.getAttach();
						if (ListUtil.isNotEmpty(couponList)) {
							// Page 0 replaces the whole list, creating and attaching the adapter
							// if it does not exist yet; later pages are appended.
							if (page == 0) {
								mList = couponList;
								if (mCouponAdapter == null) {
									mCouponAdapter = new CouponListAdapter(CouponActivity.this, mList);
									mXlvCoupon.setAdapter(mCouponAdapter);
								}
								mCouponAdapter.setCoupons(mList);
							} else {
								mList.addAll(couponList);
								mCouponAdapter.setCoupons(mList);
							}
							// Only a non-empty result advances the page, so an empty or failed
							// page is asked for again at the same index.
							mPage++;
						}
						mXlvCoupon.onRefreshComplete();
						// A page shorter than 20 items counts as the last one. For example, 13
						// items disables pull-up and adds the overdue-coupons footer (once, also
						// after a redeem reload), while a full 20 keeps paging and removes it.
						if (ListUtil.isEmpty(couponList) || couponList.size() < 20) {
							mXlvCoupon.setMode(Mode.DISABLED);
							mXlvCoupon.getRefreshableView().removeFooterView(mFootView);
							mXlvCoupon.getRefreshableView().addFooterView(mFootView);
						} else {
							mXlvCoupon.getRefreshableView().removeFooterView(mFootView);
						}
					}

				}));
	}

	/**
	 * The waiting dialog is shown in onStart and cancelled in each of the other three callbacks.
	 */
	final void getNewCoupon(String code) {
		final WaitingDialog dialog = new WaitingDialog(CouponActivity.this, R.string.common_loading_tip,
				R.style.common_dialog_style);
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getEvlariaCoupon(code,
				new EvlaRiaFutureListener(CouponActivity.this) {

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						dialog.cancel();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							if (e.getCode() == 200//
									|| e.getCode() >= 700
									&& e.getCode() <= 799//
									|| e.getCode() == 4001//
									|| e.getCode() == 999//
							) {
								// no toast for these codes
							} else {
								EvlaRiaUtil.toast(mContext, R.string.coupon_new_get_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.coupon_new_get_failure);
						}
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						GetNewCouponResp resp = (GetNewCouponResp) result.getAttach();
						// 4001: the user must bind a phone number first
						if (resp.getCode() == 4001) {
							IntentManager.goBindPhoneActivity(CouponActivity.this, false);
						} else {
							// A successful redemption sets mPage to 0 and turns pull-up back on,
							// because an earlier short page may have disabled it. It then reloads
							// the list from the start.
							if (resp.getData()) {
								mPage = 0;
								mXlvCoupon.setMode(Mode.PULL_FROM_END);
								getCoupon(mPage, 0);
								EvlaRiaUtil.toast(CouponActivity.this, R.string.coupon_new_get_success);
							} else {
								EvlaRiaUtil.toast(CouponActivity.this, R.string.coupon_new_get_failure);
							}
						}
					}

				}));
	}

	private void initLisenter() {
		this.mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				code = mEditText.getText().toString();
				if (StringUtil.isNotBlank(code)) {
					getNewCoupon(code);
				} else {
					EvlaRiaUtil.toast(CouponActivity.this, R.string.coupon_editview_hint);
				}
			}
		});
		this.mTVCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				IntentManager.goCouponOverdueActivity(CouponActivity.this);
			}
		});

		// Retry asks again for the current mPage, which did not advance on the failure.
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				hideRetry();
				getCoupon(mPage, 0);
			}
		});
	}

	private void initdata() {
		// A VIEW link only fills the code field with its invitationCode and marks mOTT; it does
		// not redeem the code. A link without data closes the screen, and any other intent takes
		// mOTT from its "ott" extra.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String code = uri.getQueryParameter("invitationCode");
				mEditText.setText(code);
				mOTT = true;
			} else {
				// 出错误了，需要返回
				this.finish();
			}
		} else {
			Intent extra = getIntent();
			if (extra != null) {
				mOTT = extra.getBooleanExtra("ott", false);
			}
		}
		mCouponAdapter = new CouponListAdapter(CouponActivity.this, mList);
		mXlvCoupon.setAdapter(mCouponAdapter);
		mXlvCoupon.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// Pull-down does nothing; the list is created in PULL_FROM_END mode.
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page, with a 2000 delay.
				getCoupon(mPage, 2000);
			}
		});
		getCoupon(mPage, 0);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_coupons);
		// Keeps the soft keyboard hidden when the screen opens, even though it has a text field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void initTop() {
		showTitle(R.string.coupon_my);
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.coupon_rule);
		setOnRightListener(new OnRightSwipeListener() {
			@Override
			public void onRight() {
				// The right button opens the coupon rules page in the web screen.
				IntentManager.goWebActivity(CouponActivity.this, "http://www.shop.example/coupon/rule", getString(R.string.coupon_rule_title));
			}
		});
		setOnLeftListener(new OnLeftClickListener() {
			@Override
			public void onLeft() {
				if (mOTT) {
					IntentManager.goHomeActivity(CouponActivity.this);
				}
				CouponActivity.this.finish();
			}
		});
	}

	@Override
	protected void initViews() {
		this.mEditText = (EditText) this.findViewById(R.id.my_coupon_editview);
		this.mTextView = (TextView) this.findViewById(R.id.my_coupon_id_exchange);

		// add listview FootView
		mFootView = LayoutInflater.from(this).inflate(R.layout.layout_coupon_check_overdue, null);
		this.mTVCheck = (TextView) mFootView.findViewById(R.id.my_coupon_checkout_overdue);

		mXlvCoupon = (PullToRefreshListView) findViewById(R.id.xlv_id_data_list);
		mXlvCoupon.setMode(Mode.PULL_FROM_END);

		showLoading();
		initdata();
		initLisenter();

		// Listens for the login broadcast that onReceive handles.
		this.registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
	}

	@Override
	public void onBackPressed() {
		// Same exit path as the left button.
		if (mOTT) {
			IntentManager.goHomeActivity(CouponActivity.this);
		}
		this.finish();
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// After a login broadcast, redemption runs again with the last submitted code.
		if (intent != null && StringUtil.isNotBlank(intent.getAction())//
				&& "com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
			getNewCoupon(code);
		}
	}

}
