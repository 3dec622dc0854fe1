/*
 * Renders the line items of a seller order as read-only rows showing the product image, name, sku
 * text, quantity, price and a struck-through market price. The source string given at construction
 * chooses how the refund status label is shown, so one adapter serves the order list, the refund
 * request screen and the order detail screen. The rows themselves are disabled, but the product
 * image and the status label still take taps, opening product detail and a web page.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrderItem;
import com.evlaria.app.data.enums.EOrderItemStatus;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class SellerOrderItemAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	private List<SellerOrderItem> items;
	/**
	 * Compared against ORDERLIST, ORDER_REFUND and ORDERDETAIL; any other value hides the status
	 * label.
	 */
	private String source;

	/**
	 * Public and set from outside; getView never writes it, and the image tap records it plus one
	 * in the heat map.
	 */
	public int position;

	public SellerOrderItemAdapter(Context context, List<SellerOrderItem> items,
			String source) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.source = source;
	}

	public void setItems(List<SellerOrderItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return null == items ? 0 : ListUtil.getCount(items);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		OrderItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_seller_order_detail_item, null);
			holder = new OrderItemViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.order_detail_id_product_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_price);
			holder.marketPrice = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_defalut_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_count);
			holder.sku = (TextView) convertView
					.findViewById(R.id.order_detail_id_product_sku);
			holder.refundStatus = (TextView) convertView
					.findViewById(R.id.order_detail_id_refund_status);
			convertView.setTag(holder);
		} else {
			holder = (OrderItemViewHolder) convertView.getTag();
		}

		// With an empty list, the recycled row is returned without new data bound.
		if (ListUtil.isNotEmpty(items)) {
			final SellerOrderItem item = items.get(position);
			EvlaRiaApplication.mImageLoader.displayImage(item.getSkuImg(),
					holder.image, EvlaRiaApplication.mImageDefaultOptions,
					new XQImageLoadingListener(context) {
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);

						}
					});
			holder.name.setText(item.getProductName());
			// A blank price hides its view; otherwise it shows with a yuan sign, so a price of 99
			// becomes ￥99.
			if (StringUtil.isNotBlank(item.getPrice())) {
				holder.price.setVisibility(View.VISIBLE);
				holder.price.setText("￥" + item.getPrice());
			} else {
				holder.price.setVisibility(View.GONE);
			}
			// The market price shows only when it is present and differs from the price: a price
			// of 99 with a market price of 129 shows a struck ￥129, while 99 with 99 hides it.
			if (StringUtil.isNotBlank(item.getMarketPrice())
					&& !item.getMarketPrice().equals(item.getPrice())) {
				holder.marketPrice.setVisibility(View.VISIBLE);
				holder.marketPrice.setText("￥" + item.getMarketPrice());
				holder.marketPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.marketPrice.setVisibility(View.GONE);
			}
			holder.sku.setText(item.getSkuStr());
			// The quantity is prefixed with a multiplication sign, so an amount of 2 shows ×2.
			holder.count.setText("×" + item.getAmount());

			if ("ORDERLIST".equals(source)) {// 订单列表
				// Clears any border that the detail branch may have left on a recycled row.
				holder.refundStatus.setBackground(null);
				// Only items whose status is not NORMAL show their status text.
				if (!EOrderItemStatus.NORMAL.toString().equals(
						item.getStatus())) {
					holder.refundStatus.setVisibility(View.VISIBLE);
					holder.refundStatus.setText(item.getStatusStr());
				} else {
					holder.refundStatus.setVisibility(View.GONE);
				}

			} else if ("ORDER_REFUND"
					.equals(source)) {// 退货申请
				holder.refundStatus.setVisibility(View.GONE);
			} else if ("ORDERDETAIL".equals(source)) {// 订单详情
				// The detail screen shows any non-blank status text inside a gray border.
				if (StringUtil.isNotBlank(item.getStatusStr())) {
					holder.refundStatus.setVisibility(View.VISIBLE);
					holder.refundStatus
							.setBackgroundResource(R.drawable.order_copy_gray_border);
					holder.refundStatus.setText(item.getStatusStr());
				} else {
					holder.refundStatus.setVisibility(View.GONE);
				}

			} else {
				holder.refundStatus.setVisibility(View.GONE);
			}

			// The listener is attached even when the label is hidden, but a hidden view receives
			// no taps.
			holder.refundStatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentManager.goWebActivity(context, item.getTargetUrl(), "");

				}
			});

			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the adapter's position field, not this row's index, because the getView
					// parameter of the same name shadows the field; a field value of 0 records
					// spot 1.
					HeatMap.getInstance().recordHotSpotAt("order_item_product",
							"default", SellerOrderItemAdapter.this.position + 1);
					IntentManager.goProductDetailActivityA(context,
							item.getProductId(), "kkkd");
				}
			});
		}
		// Together with isEnabled returning false, this keeps the row itself from being clicked or
		// selected, leaving taps to the image and label listeners.
		convertView.setEnabled(false);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
