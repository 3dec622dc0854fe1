/*
 * Shows one order from the seller's side. getOrderDetail fetches it by the id read in init,
 * showing a loader while the request runs and the retry view when it fails. The retry listener
 * calls getOrderDetail again. A reply with a detail goes to initData, which writes every row
 * through setText and setTextIfAny. A null detail only toasts and leaves the layout as it was.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrderDetail;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.adapter.SellerOrderItemAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * One order of the seller's shop ("orderId"): status, delivery, buyer, items, fees and times. The
 * logistics row opens the tracking page.
 */
public class OrderSellerDetailActivity extends BaseTopActivity {

	/**
	 * Read from the "orderId" extra in init. It is null if the extra is missing, and it is passed
	 * to the request unchanged.
	 */
	private String mOrderId;

	@Override
	protected void init() {
		super.init();
		mOrderId = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void initTop() {
		showTitle(R.string.order_seller_detail_title);
		showLeft(R.drawable.common_back_arrow);
		setOnRetryListener(new OnRetryListener() {

			@Override
			public void onRetry() {
				getOrderDetail();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_order_seller_detail);
	}

	@Override
	protected void initViews() {
		getOrderDetail();
	}

	final void getOrderDetail() {
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getSellerOrderDetail(mOrderId, new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				hideLoading();
				SellerOrderDetail detail = (SellerOrderDetail) result.getAttach();
				if (detail != null) {
					initData(detail);
				} else {
					// A reply without a detail is not a network failure, so no retry view is
					// shown; the toast is all the user gets.
					EvlaRiaUtil.toast(OrderSellerDetailActivity.this, R.string.order_seller_detail_get_fail);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showRetry();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}
		}));
	}

	final void initData(final SellerOrderDetail detail) {
		setText(R.id.order_seller_detail_id_status, detail.getStatusStr());
		// 物流
		if (StringUtil.isNotBlank(detail.getLogisticsOrderNo())) {
			findViewById(R.id.order_seller_detail_id_logistics).setVisibility(View.VISIBLE);
			setText(R.id.order_seller_detail_id_logistics_company, getString(R.string.order_detail_kudi_company, detail.getLogisticsCompany()));
			setText(R.id.order_seller_detail_id_logistics_no, getString(R.string.order_detail_kudi_no, detail.getLogisticsOrderNo()));
			findViewById(R.id.order_seller_detail_id_logistics).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An order without items still opens tracking, with a count of 0 and a null
					// image. Otherwise it passes the number of items and the first item's image
					// URL.
					int count = 0;
					String img = null;
					if (ListUtil.isNotEmpty(detail.getOrderItems())) {
						count = detail.getOrderItems().size();
						img = detail.getOrderItems().get(0).getProductImgUrl();
					}
					IntentManager.goKuaiDiActivity(OrderSellerDetailActivity.this, detail.getLogisticsOrderNo(),
							detail.getLogisticsCompany(), count, img);
				}
			});
		} else {
			findViewById(R.id.order_seller_detail_id_logistics).setVisibility(View.GONE);
		}
		// 收货信息
		if (detail.getOrderAddress() != null) {
			setText(R.id.order_seller_detail_id_consignee, getString(R.string.order_detail_receiver_name, detail.getOrderAddress().getConsignee())
					+ "  " + detail.getOrderAddress().getPhone());
			setText(R.id.order_seller_detail_id_address, getString(R.string.order_detail_receiver_addr, detail.getOrderAddress().getDetail()));
		}
		setText(R.id.order_seller_detail_id_buyer, getString(R.string.order_seller_detail_buyer, detail.getBuyerNick()));
		// 商品
		NoScrollListView items = (NoScrollListView) findViewById(R.id.order_seller_detail_id_items);
		items.setAdapter(new SellerOrderItemAdapter(this, detail.getOrderItems(), "ORDERDETAIL"));
		// 金额
		setText(R.id.order_seller_detail_id_goods_fee, getString(R.string.order_seller_detail_goods_fee, detail.getGoodsFee()));
		setText(R.id.order_seller_detail_id_logistics_fee, getString(R.string.order_seller_detail_logistics_fee, detail.getLogisticsFee()));
		setText(R.id.order_seller_detail_id_commission, getString(R.string.order_seller_detail_commission, detail.getPlatformCommission()));
		setText(R.id.order_seller_detail_id_total_fee, getString(R.string.order_seller_detail_total_fee, detail.getTotalFee()));
		// 订单信息; a time the order has not reached yet hides its row
		setText(R.id.order_seller_detail_id_order_no, getString(R.string.order_seller_detail_order_no, detail.getOrderNo()));
		setTextIfAny(R.id.order_seller_detail_id_created, R.string.order_seller_detail_created, detail.getCreatedAtStr());
		setTextIfAny(R.id.order_seller_detail_id_paid, R.string.order_seller_detail_paid, detail.getPaidAtStr());
		setTextIfAny(R.id.order_seller_detail_id_shipped, R.string.order_seller_detail_shipped, detail.getShipAtStr());
		setTextIfAny(R.id.order_seller_detail_id_signed, R.string.order_seller_detail_signed, detail.getSignAtStr());
		setTextIfAny(R.id.order_seller_detail_id_remark, R.string.order_seller_detail_remark, detail.getRemark());
	}

	/**
	 * The id must name a TextView in this layout; the cast fails at run time for any other view.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/**
	 * Shows the row with the formatted value, or hides it when the value is null, empty or only
	 * whitespace. Visibility is set in both branches, so the row's state never depends on its
	 * layout default.
	 */
	private void setTextIfAny(int id, int format, String value) {
		if (StringUtil.isNotBlank(value)) {
			findViewById(id).setVisibility(View.VISIBLE);
			setText(id, getString(format, value));
		} else {
			findViewById(id).setVisibility(View.GONE);
		}
	}
}
