/*
 * Backs a list of orders with one row view per order. Each row shows the shop, the status, up to
 * three items with a tap-to-expand link, the totals, and the action buttons allowed by that
 * order's status. The click, touch and future listeners are inner classes that share the adapter's
 * activity, order list, futures list and dialog fields. Each click either opens a dialog, starts a
 * network future that is added to futures, or opens another screen. Callers swap or extend the
 * data through setOrders and appendOrders, and read back checked rows through getSelectedOrders.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.ConfirmAgainDialog;
import com.evlaria.app.ui.dialog.ConfirmReceiveDialog;
import com.evlaria.app.ui.dialog.DelayPayDialog;
import com.evlaria.app.ui.dialog.PayAgainDialog;
import com.evlaria.app.ui.dialog.PayWaySelectDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

	Activity             activity;

	/**
	 * Holds the futures started by this adapter's own listeners; getFutures adds the dialogs'
	 * futures to this same list before returning it.
	 */
	List<AgnettyFuture>  futures;

	List<Order>          orders;

	/**
	 * Each dialog field holds the most recent dialog of its kind; a new click replaces it rather
	 * than reusing the old one.
	 */
	ConfirmReceiveDialog confirmReceiveDialog;

	DelayPayDialog       delayPayDialog;

	PayAgainDialog       payAgainDialog;

	ConfirmAgainDialog   confirmAgainDialog;

	private LayoutInflater inflater;

	/**
	 * When this equals the SUBMITTED status name, getView shows a check icon on each row so that
	 * orders can be picked for batch handling.
	 */
	private String statusFilter;

	private PayWaySelectDialog payWaySelectDialog;

	IWXAPI wxApi;

	public OrderListAdapter(Activity activity, IWXAPI wxApi, List<Order> orders) {
		this.activity = activity;
		this.wxApi = wxApi;
		this.orders = orders;
		this.inflater = LayoutInflater.from(this.activity);
		this.futures = new ArrayList<AgnettyFuture>();
	}

	/**
	 * Builds a new list of the orders whose select flag is set; it returns an empty list when the
	 * backing list is null or empty, never null.
	 */
	public List<Order> getSelectedOrders() {
		List<Order> orders = new ArrayList<Order>();
		if (ListUtil.isNotEmpty(this.orders)) {
			for (Order order : this.orders) {
				if (order.isSelect()) {
					orders.add(order);
				}
			}
		}
		return orders;
	}

	public void setStatusFilter(String statusFilter) {
		this.statusFilter = statusFilter;
	}

	/**
	 * Replaces the backing list reference, so later toggles and appends act on the caller's list,
	 * then redraws.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	/**
	 * Gathers futures from each dialog created so far into the shared futures list; a dialog that
	 * was never opened is null and is skipped.
	 */
	public List<AgnettyFuture> getFutures() {
		if(confirmReceiveDialog != null){
			futures.addAll(confirmReceiveDialog.getFutures());
		}
		
		if(delayPayDialog != null){
			futures.addAll(delayPayDialog.getFutures());
		}
		
		if(payWaySelectDialog != null){
			futures.addAll(payWaySelectDialog.getFutures());
		}
		
		if(confirmAgainDialog != null){
			futures.addAll(confirmAgainDialog.getFutures());
		}
		
		return futures;
	}

	/**
	 * Appends only when the current list already has entries; on an empty or null list the call
	 * does nothing, so the first page must arrive through setOrders.
	 */
	public void appendOrders(List<Order> orders) {
		if (ListUtil.isNotEmpty(this.orders)) {
			this.orders.addAll(orders);
			notifyDataSetChanged();
		}
	}

	/**
	 * Forwards coupons only while the pay-again dialog is on screen; otherwise the coupons are
	 * dropped.
	 */
	public void updateCoupons(List<UserCoupon> coupons) {
		if (payAgainDialog != null && payAgainDialog.isShowing()) {
			payAgainDialog.showCoupons(coupons);
		}
	}


	@Override
	public int getCount() {
		return ListUtil.getCount(orders);
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids are not stable when orders are inserted or
		// removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and wires the view holder only for a fresh row; a recycled row reuses its
		// holder and its OrderDetailAdapter, so every field below must be reset on each bind.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.layout_allorders_item, null);
			holder = new ViewHolder();
			holder.sellerView = (TextView) convertView.findViewById(R.id.order_list_id_seller);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_list_id_order_status);
			holder.productListView = (NoScrollListView) convertView.findViewById(R.id.order_list_id_product_info);
			holder.totalNumView = (TextView) convertView.findViewById(R.id.order_list_id_total_num);
			holder.totalFeeView = (TextView) convertView.findViewById(R.id.order_list_id_total_fee);
			holder.moreView = (TextView) convertView.findViewById(R.id.order_list_id_more_order_text);
			holder.evaluationButton = (Button) convertView.findViewById(R.id.order_list_id_evalution);
			holder.callSellerButton = (Button) convertView.findViewById(R.id.order_list_id_call_seller);
			holder.orderDetailButton = (Button) convertView.findViewById(R.id.order_list_id_order_detail);
			holder.delayConfirmButton = (Button) convertView.findViewById(R.id.order_list_id_delay_confirm);
			holder.confirmReceiveButton = (Button) convertView.findViewById(R.id.order_list_id_confirm_receive);
			holder.payAgainButton = (Button) convertView.findViewById(R.id.order_list_id_pay_again);
			holder.cancelButton = (Button) convertView.findViewById(R.id.order_list_id_cancel);
			holder.deleteButton = (Button) convertView.findViewById(R.id.order_list_id_delete);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.order_list_id_check_icon);
			holder.moreContainer = (LinearLayout) convertView.findViewById(R.id.order_list_id_more_order_container);
			holder.moreDivider = convertView.findViewById(R.id.order_list_id_more_order_container_divider);
			holder.detailAdapter = new OrderDetailAdapter(activity, null, 0, "ORDERLIST");
			holder.productListView.setAdapter(holder.detailAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Re-pointed on each bind because a recycled row's detail adapter may still carry an
		// earlier position.
		holder.detailAdapter.orderIndex = position;

		// Listeners are rebuilt on each bind so that they capture this position and not the one
		// the recycled view was last bound to.
		convertView.setOnClickListener(new ItemClickListener(position, position));
		holder.productListView.setOnTouchListener(new ItemTouchListener(position, position));
		holder.moreContainer.setOnClickListener(new ExpandClickListener(holder, position));

		if (ListUtil.isNotEmpty(orders) && orders.get(position) != null) {
			final Order order = orders.get(position);

			// The check icon reflects the order's select flag; SelectClickListener toggles that
			// flag and redraws, which brings the icon back here with its new image.
			if (StringUtil.isNotBlank(statusFilter) && statusFilter.equals(EOrderStatus.SUBMITTED.toString())) {
				if (order.isSelect()) {
					holder.checkIcon.setImageResource(R.drawable.submit_order_payway_check_icon);
				} else {
					holder.checkIcon.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
				}
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.GONE);
			}
			holder.checkIcon.setOnClickListener(new SelectClickListener(order));

			if (StringUtil.isNotBlank(order.getShopName())) {
				holder.sellerView.setVisibility(View.VISIBLE);
				holder.sellerView.setText(order.getShopName());
			} else {
				holder.sellerView.setVisibility(View.GONE);
			}
			holder.statusView.setText(order.getStatusStr());
			// With more than three items only the first three are shown, through a throwaway
			// Order, and the link reports the rest; for example, five items give a link count of 5
			// - 3 = 2.
			if (ListUtil.getCount(order.getOrderItems()) > 3) {
				holder.moreContainer.setVisibility(View.VISIBLE);
				holder.moreDivider.setVisibility(View.VISIBLE);
				final String moreText = activity.getString(R.string.user_order_more_text, order.getOrderItems().size() - 3);
				holder.moreView.setText(moreText);
				Order order3 = new Order();
				List<OrderItem> orderItems = new ArrayList<OrderItem>();
				orderItems.add(order.getOrderItems().get(0));
				orderItems.add(order.getOrderItems().get(1));
				orderItems.add(order.getOrderItems().get(2));
				order3.setOrderItems(orderItems);
				holder.detailAdapter.setOrder(order3);
			} else {
				holder.moreContainer.setVisibility(View.GONE);
				holder.moreDivider.setVisibility(View.GONE);
				holder.moreView.setText("查看其余商品");
				holder.detailAdapter.setOrder(order);
			}

			// Sums each item's amount into the quantity total; for amounts 2, 1 and 3 the row
			// shows 6.
			int totalNum = 0;
			for (OrderItem orderItem : order.getOrderItems()) {
				totalNum = Integer.valueOf(orderItem.getAmount()) + totalNum;
			}
			holder.totalNumView.setText(Html.fromHtml(activity.getString(R.string.order_list_total_num, totalNum)));
			holder.totalFeeView.setText(Html.fromHtml(activity.getString(R.string.order_list_total_fee, order.getTotalFee(),order.getLogisticsFee())));

			// Each button group follows the status string: delete for SUCCESS, CANCELLED or
			// CLOSED; cancel and pay-again for SUBMITTED; confirm and delay for SHIPPED; evaluate
			// for SUCCESS; call-seller for PAID.
			if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())||EOrderStatus.CANCELLED.toString().equals(order.getStatus())||EOrderStatus.CLOSED.toString().equals(order.getStatus())) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(new DeleteClickListener(order));
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}

			if(EOrderStatus.SUBMITTED.toString().equals(order.getStatus())){
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setOnClickListener(new CancelClickListener(order));
			}else{
				holder.cancelButton.setVisibility(View.GONE);
			}

			if(EOrderStatus.SUBMITTED.toString().equals(order.getStatus())){
				holder.payAgainButton.setVisibility(View.VISIBLE);
				holder.payAgainButton.setOnClickListener(new PayAgainClickListener(order));
			}else{
				holder.payAgainButton.setVisibility(View.GONE);
			}

			if (EOrderStatus.SHIPPED.toString().equals(order.getStatus())) {
				holder.confirmReceiveButton.setVisibility(View.VISIBLE);
				holder.delayConfirmButton.setVisibility(View.VISIBLE);
				holder.confirmReceiveButton.setOnClickListener(new ConfirmReceiveClickListener(order));
				holder.delayConfirmButton.setOnClickListener(new DelayPayClickListener(order));
			} else {
				holder.confirmReceiveButton.setVisibility(View.GONE);
				holder.delayConfirmButton.setVisibility(View.GONE);
			}

			holder.orderDetailButton.setVisibility(View.VISIBLE);
			holder.orderDetailButton.setOnClickListener(new DetailClickListener(position, position));

			if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())) {
				holder.evaluationButton.setVisibility(View.VISIBLE);
				holder.evaluationButton.setOnClickListener(new EvaluateClickListener(order));
			} else {
				holder.evaluationButton.setVisibility(View.GONE);
			}

			if(EOrderStatus.PAID.toString().equals(order.getStatus())){
				holder.callSellerButton.setVisibility(View.VISIBLE);
				holder.callSellerButton.setOnClickListener(new CallSellerClickListener(order));
			}else{
				holder.callSellerButton.setVisibility(View.GONE);
			}

			// The bottom divider line is hidden only when every action button in the row is GONE.
			if(holder.orderDetailButton.getVisibility() == View.GONE&&holder.confirmReceiveButton.getVisibility() == View.GONE&&holder.delayConfirmButton.getVisibility() == View.GONE&&holder.callSellerButton.getVisibility() == View.GONE&&holder.payAgainButton.getVisibility() == View.GONE&&holder.cancelButton.getVisibility()== View.GONE&& holder.deleteButton.getVisibility()== View.GONE&&holder.evaluationButton.getVisibility()== View.GONE){
				convertView.findViewById(R.id.order_list_id_buttom_line).setVisibility(View.GONE);
			}else {
				convertView.findViewById(R.id.order_list_id_buttom_line).setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * Caches the row's child views and its nested detail adapter in the row's tag, so findViewById
	 * runs once per inflated row.
	 */
	private class ViewHolder {

		TextView  sellerView;

		TextView  statusView;

		NoScrollListView productListView;

		TextView  totalNumView;

		TextView  totalFeeView;

		TextView  moreView;

		Button    evaluationButton;

		Button    callSellerButton;

		Button    orderDetailButton;

		Button    delayConfirmButton;

		Button    confirmReceiveButton;

		Button    payAgainButton;

		Button    cancelButton;

		Button    deleteButton;

		ImageView checkIcon;

		LinearLayout moreContainer;

		View         moreDivider;

		OrderDetailAdapter detailAdapter;
	}

	class EvaluateClickListener implements OnClickListener {

		final Order order;

		EvaluateClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Wraps the order's items in an OrderItemList, logs the evaluation event, then opens
			// the evaluation screen for this order id.
			OrderItemList orderItemList = new OrderItemList();
			orderItemList.setmOrderItems(order.getOrderItems());
			EASM.onEvent(activity, EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtId(), EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtName());
			IntentManager.goOrderEvalutionActivity(activity, orderItemList, order.getId());
		}
	}

	class DelayPayClickListener implements OnClickListener {

		final Order order;

		DelayPayClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Built again on each click with the captured order and kept in delayPayDialog so that
			// getFutures can collect its futures.
			delayPayDialog = new DelayPayDialog(activity, R.style.confirm_order_style, order);
			delayPayDialog.show();
		}
	}
	
	class ConfirmReceiveClickListener implements OnClickListener {

		final Order order;

		ConfirmReceiveClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			confirmReceiveDialog = new ConfirmReceiveDialog(activity, R.style.confirm_order_style, order);
			confirmReceiveDialog.show();
		}
	}
	
	class PayAgainClickListener implements OnClickListener {

		final Order order;

		PayAgainClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Tags the pay-start stat event with the entry point before fetching pay ways; the
			// waiting dialog is created here but only shown in the listener's onStart.
			Map<String, Object> attrMap = new HashMap<String, Object>();
			attrMap.put("payType", "payAgain");
			attrMap.put("payFrom", "ORDERLIST");
			EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_START.getEvtId(), EStatEvent.STAT_EVENT_PAY_START.getEvtName(), attrMap);

			final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
			// The payment dialog itself is built in PayAgainFutureListener.onComplete, once the
			// pay-way list arrives.
			AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPayWays(new PayAgainFutureListener(this, activity, waitingDialog));
			futures.add(future);
		}
	}

	/**
	 * Drives the waiting dialog across the pay-way request: shown on start, then cancelled on
	 * completion, on exception and when the network is unavailable.
	 */
	class PayAgainFutureListener extends EvlaRiaFutureListener {

		final WaitingDialog waitingDialog;

		final PayAgainClickListener owner;

		PayAgainFutureListener(PayAgainClickListener owner, Context context, WaitingDialog waitingDialog) {
			super(context);
			this.owner = owner;
			this.waitingDialog = waitingDialog;
		}

		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			// The future's attachment is cast to a raw List of pay ways and handed to the dialog,
			// together with a one-element list holding the clicked order.
			waitingDialog.cancel();
			List payWays = (List) result.getAttach();
			payAgainDialog = new PayAgainDialog(activity, wxApi, R.style.confirm_order_style, payWays, Arrays.asList(new Order[]{owner.order}),"ORDERLIST");
			payAgainDialog.show();
			// Window attributes are changed after show, so the dialog spans the full width with a
			// height fitted to its content.
			LayoutParams p = payAgainDialog.getWindow().getAttributes();// 获取对话框当前的参数值
			p.width = LayoutParams.MATCH_PARENT;
			p.height = LayoutParams.WRAP_CONTENT;
			payAgainDialog.onWindowAttributesChanged(p);
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);
			waitingDialog.cancel();
			if (result.getException() instanceof AgnettyException) {
				AgnettyException e = (AgnettyException) result.getException();
				// Shows a failure toast for any code except 200, 700 to 799, 4001 and 999; for
				// example, 500 raises a toast while 750 does not. A non-Agnetty exception always
				// raises it.
				if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
					EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
				}
			} else {
				EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
			}
		}

		@Override
		public void onNetUnavaiable(AgnettyResult result) {
			super.onNetUnavaiable(result);
			waitingDialog.cancel();
		}

		@Override
		public void onStart(AgnettyResult result) {
			super.onStart(result);
			waitingDialog.show();
		}

	}
	
	class CallSellerClickListener implements OnClickListener {

		final Order order;

		CallSellerClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Starts the call-seller request for this order id and records the future with the
			// adapter's others.
			AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.callSeller(order.getId(), new CallSellerFutureListener(this, activity));
			futures.add(future);
		}
	}
	
	class CallSellerFutureListener extends EvlaRiaFutureListener {

		final CallSellerClickListener owner;

		CallSellerFutureListener(CallSellerClickListener owner, Context context) {
			super(context);
			this.owner = owner;
		}

		/**
		 * Only a toast is shown on success; the row is not redrawn and the order's status is left
		 * unchanged.
		 */
		@Override
		public void onComplete(AgnettyResult result) {
			super.onComplete(result);
			EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_success);
		}

		@Override
		public void onException(AgnettyResult result) {
			super.onException(result);

			if (result.getException() instanceof AgnettyException) {
				AgnettyException e = (AgnettyException) result.getException();
				// Uses the same list of silent codes as the pay-again listener, with the
				// call-seller failure message instead.
				if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
					EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
				}
			} else {
				EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
			}
		}
	}

	/**
	 * Holds the row's holder, so expanding fills that row's detail adapter with the full order at
	 * itemIndex and hides the link and its divider.
	 */
	class ExpandClickListener implements OnClickListener {

		final ViewHolder holder;

		final int        itemIndex;

		ExpandClickListener(ViewHolder holder, int itemIndex) {
			this.holder = holder;
			this.itemIndex = itemIndex;
		}

		@Override
		public void onClick(View v) {
			// A later rebind of this row clips it back to three items, because getView makes the
			// link visible again when the order has more than three.
			holder.detailAdapter.setOrder(orders.get(itemIndex));
			holder.moreContainer.setVisibility(View.GONE);
			holder.moreDivider.setVisibility(View.GONE);
		}
	}

	class SelectClickListener implements OnClickListener {

		final Order order;

		SelectClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Flips the flag on the shared Order object itself; getSelectedOrders reads these
			// flags, and the redraw updates the icon.
			order.setSelect(!order.isSelect());
			notifyDataSetChanged();
		}
	}

	/**
	 * Opens the order detail when a finger lifts on the nested product list, so taps on items act
	 * like taps on the row.
	 */
	class ItemTouchListener implements OnTouchListener {

		final int position;

		final int itemIndex;

		ItemTouchListener(int position, int itemIndex) {
			this.position = position;
			this.itemIndex = itemIndex;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The heat-map spot is one-based: the row at position 0 is recorded as spot 1.
					HeatMap.getInstance().recordHotSpotAt("order_item_orderdetail", "default", position + 1);
					IntentManager.goOrderDetailActivity(activity, orders.get(itemIndex).getId());
					break;
				default:
					break;
			}
			// Returns true for every action, which consumes all touches on the product list so the
			// list never handles them itself.
			return true;
		}
	}

	/**
	 * Row click and detail button record the same heat-map spot and open the same detail screen;
	 * position and itemIndex are always passed the same value.
	 */
	class ItemClickListener implements OnClickListener {

		final int position;

		final int itemIndex;

		ItemClickListener(int position, int itemIndex) {
			this.position = position;
			this.itemIndex = itemIndex;
		}

		@Override
		public void onClick(View v) {
			HeatMap.getInstance().recordHotSpotAt("order_item_orderdetail", "default", position + 1);
			IntentManager.goOrderDetailActivity(activity, orders.get(itemIndex).getId());
		}
	}

	class DetailClickListener implements OnClickListener {

		final int position;

		final int itemIndex;

		DetailClickListener(int position, int itemIndex) {
			this.position = position;
			this.itemIndex = itemIndex;
		}

		@Override
		public void onClick(View v) {
			HeatMap.getInstance().recordHotSpotAt("order_item_orderdetail", "default", position + 1);
			IntentManager.goOrderDetailActivity(activity, orders.get(itemIndex).getId());
		}
	}

	class DeleteClickListener implements OnClickListener {

		final Order order;

		DeleteClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			// Delete and cancel share ConfirmAgainDialog and differ only by the action string
			// passed in; the most recent one is kept for getFutures.
			confirmAgainDialog = new ConfirmAgainDialog(activity, order, "deleteOrder", "ORDERLIST", R.style.common_dialog_style);
			confirmAgainDialog.show();
		}
	}

	class CancelClickListener implements OnClickListener {

		final Order order;

		CancelClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			confirmAgainDialog = new ConfirmAgainDialog(activity, order, "cancelOrder", "ORDERLIST", R.style.common_dialog_style);
			confirmAgainDialog.show();
		}
	}

}
