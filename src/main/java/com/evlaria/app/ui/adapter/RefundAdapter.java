/*
 * Lists refund records, each row showing shop name, remaining time, status, a nested product list
 * and the refund total. Each inflated row creates its own OrderDetailAdapter in refund mode and
 * keeps it in RefundItemViewHolder; binding wraps the record's products in a new Order and passes
 * it to that adapter. Tapping the row or its product list opens the refund progress page, and a
 * second button opens the order's detail. A third button appears only when money-destination text
 * is present and shows it in a dialog. Rows come from setRefundItems and grow through
 * addRefundItems.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.RefundItem;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

/**
 * Description: 退货列表的Adapter
 */
public class RefundAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * Starts null, so the list shows no rows until setRefundItems is called.
	 */
	private List<RefundItem> refundItems;

	public RefundAdapter(Context context,List<RefundItem> refundItems) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setRefundItems(List<RefundItem> refundItems) {
		this.refundItems = refundItems;
		notifyDataSetChanged();
	}
	
	//追加数据
	public void addRefundItems(List<RefundItem> refundItems) {
		// Appends in place to the current list, and only when that list already has items; with a
		// null or empty current list the call changes nothing.
		if(ListUtil.isNotEmpty(this.refundItems)){
			this.refundItems.addAll(refundItems);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return ListUtil.getCount(refundItems);
	}

	@Override
	public Object getItem(int position) {
		return refundItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RefundItemViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_refund_item, null);
			holder = new RefundItemViewHolder();
			holder.sellerName = (TextView) convertView.findViewById(
					R.id.order_refund_id_seller);
			holder.timesText = (TextView) convertView.findViewById(
					R.id.order_refund_id_times);
			holder.orderStatusText = (TextView) convertView.findViewById(
					R.id.order_refund_id_order_status);
			holder.productList = (NoScrollListView) convertView
					.findViewById(R.id.order_refund_id_product_info);
			holder.totalFeeText = (TextView) convertView.findViewById(
					R.id.order_refund_id_total_fee);
			holder.checkOrderButton = (Button) convertView
					.findViewById(R.id.order_refund_id_check_order);
			holder.checkMoneyButton = (Button) convertView
					.findViewById(R.id.order_refund_id_check_money);
			// Created once per inflated row in refund mode, so product status labels stay hidden;
			// rebinding only swaps its order.
			holder.productAdapter = new OrderDetailAdapter(
					context,null,0,"ORDER_REFUND");
			holder.productList.setAdapter(holder.productAdapter);
			convertView.setTag(holder);
		} else {
			holder = (RefundItemViewHolder) convertView.getTag();
		}
		if(ListUtil.isNotEmpty(refundItems)){
			final RefundItem item = refundItems.get(position);
			holder.sellerName.setText(item.getShopName());
			//处理剩余时间
			if(StringUtil.isNotBlank(item.getSurplusTimeStr())){
				holder.timesText.setText(item.getSurplusTimeStr());
			}else{
				// Cleared when blank so a recycled row does not keep another record's time.
				holder.timesText.setText("");
			}
			holder.orderStatusText.setText(item.getStatusStr());
			// The nested adapter takes an Order, so the record's product items are wrapped in a
			// fresh one on each bind.
			Order order = new Order();
			order.setOrderItems(item.getProductItems());
			holder.productAdapter.setOrder(order);
			double total = 0;
			// Blank fees count as 0; a non-blank value must parse as a number or Double.valueOf
			// throws. For example "12.5" and "6" give 18.5, shown as "18.5".
			double refundGoodsFee = StringUtil.isNotBlank(item.getRefundGoodsFee())?
					Double.valueOf(item.getRefundGoodsFee()):0;
			double refundPostageFee = StringUtil.isNotBlank(item.getRefundPostageFee())?
					Double.valueOf(item.getRefundPostageFee()):0;
			total = refundGoodsFee + refundPostageFee;
			// The formatted string is parsed as HTML, so markup in the resource can style the
			// amount.
			holder.totalFeeText.setText(Html.fromHtml(context.getString(R.string.order_detail_refund_total_fee, 
					String.valueOf(total))));
			// A row tap opens the refund progress URL, with the status text as the page title.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentManager.goWebActivity(context, item.getRefundProgress(), item.getStatusStr());
				}
			});			
			holder.checkOrderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentManager.goOrderDetailActivity(context, item.getOrderId());
				}
			});
			// Shown only when money-destination text exists; otherwise hidden, which also covers
			// recycled rows.
			if(StringUtil.isNotBlank(item.getBankrollProgress())){
				holder.checkMoneyButton.setVisibility(View.VISIBLE);
				holder.checkMoneyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						BaseDialog dialog = new BaseDialog(context,
								R.style.common_dialog_style) {

							@Override
							protected void initLayouts() {
								LinearLayout layout = new LinearLayout(context);
								layout.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.MATCH_PARENT));
								// Padding values are in pixels.
								layout.setPadding(32, 64, 32, 64);
								TextView textView = new TextView(context);
								textView.setText(item.getBankrollProgress());
								textView.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));
								textView.setTextColor(context.getResources().getColor(R.color.common_normal_gray));
								// Size is in scaled pixels.
								textView.setTextSize(16);
								textView.setGravity(Gravity.CENTER);
								layout.addView(textView);
								setContentView(layout);
							}

							@Override
							protected void initViews() {
								showTitle("钱款去向");
								showDouble("遇到问题？","我知道了");
								setOnDoubleListener(new OnLeftNavListener() {
									@Override
									public void onLeft() {
										// The left button opens a chat screen with fixed
										// arguments.
										IntentManager.goChatActivity(context, "229402","",null, true);
									}

								}, new OnRightNavListener() {
									@Override
									public void onRight() {
										// The right button just closes the dialog.
										cancel();
									}
								});
							}
						};
						// A touch outside also closes it.
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
				});
			}else{
				holder.checkMoneyButton.setVisibility(View.GONE);
			}
			// The nested list would otherwise take taps on its rows; this handler opens the refund
			// progress page on finger lift instead, once per gesture.
			holder.productList.setOnTouchListener(new View.OnTouchListener() {	
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						//手指抬起时打开退款进度页面
						IntentManager.goWebActivity(context, item.getRefundProgress(), item.getStatusStr());
					}
					// Every event is consumed, so the nested product rows never receive touches.
					return true;
				}
			});
		}
		return convertView;
	}
}
