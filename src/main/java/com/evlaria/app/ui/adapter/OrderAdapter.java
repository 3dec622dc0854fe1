/*
 * Binds a list of orders to list rows, showing for each one its shop name, status, up to three
 * products with an expander, total quantity and fee, and action buttons picked by the order's
 * status. Rows are recycled through a ViewHolder kept as the row's tag. The nested product list's
 * own tag remembers which order (three-item copy or full order) it is showing, so an expanded row
 * stays expanded when rebound. Button clicks open dialogs or start asynchronous requests through
 * the application's future layer. getFutures gathers every future started here, plus those held by
 * the latest dialog of each kind, and hands them to the caller.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItem;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.ConfirmAgainDialog;
import com.evlaria.app.ui.dialog.ConfirmReceiveDialog;
import com.evlaria.app.ui.dialog.DelayPayDialog;
import com.evlaria.app.ui.dialog.PayWaySelectDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter {

    /**
     * Used as the context for inflating rows, reading strings, opening dialogs and starting
     * activities.
     */
    private Activity               mActivity;
    /**
     * Held by reference, not copied; addOrders appends into this same list object, so the caller's
     * list changes too.
     */
    private List<Order>            mOrders;
    private LayoutInflater         mInflater;
    /**
     * Each dialog field keeps only the most recently created dialog of its kind; a new click
     * replaces it, so getFutures sees only the latest one's futures.
     */
    private ConfirmReceiveDialog   mConfirmReceiveDialog;
    private DelayPayDialog         mDelayPayDialog;
    private PayWaySelectDialog     mPayWaySelectDialog;
    private ConfirmAgainDialog     mConfirmAgainDialog;
    /**
     * Kept only to pass on to PayWaySelectDialog when the pay button's request completes.
     */
    private IWXAPI                 msgApi;
    /**
     * Collects the futures of pay-way and call-seller requests as they are started; nothing in
     * this class removes entries.
     */
    private List<AgnettyFuture>    mFutures;

    /**
     * Key under which row taps are recorded in HeatMap, with the 1-based row position as the
     * value.
     */
    private static final String    ORDER_ITEM_ORDERDETAIL = "order_item_orderdetail";

    public OrderAdapter(Activity act, IWXAPI msgApi, List<Order> orders){
        this.mActivity = act;
        this.msgApi = msgApi;
        this.mOrders = orders;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mFutures = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mOrders);
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an order when the list is replaced or
        // appended to.
        return position;
    }

    @SuppressLint("InflateParams") 
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so layout attributes on the row's root element are not
            // applied from a parent; the lint check for that is suppressed above.
            convertView = mInflater.inflate(R.layout.layout_allorders_item, null);
            holder = new ViewHolder();
            holder.mTvSeller = (TextView) convertView.findViewById(R.id.order_list_id_seller);
            holder.mTvOrderStatus = (TextView) convertView.findViewById(R.id.order_list_id_order_status);
            holder.mMlvProducts = (NoScrollListView) convertView.findViewById(R.id.order_list_id_product_info);
            holder.mTvTotalNum = (TextView) convertView.findViewById(R.id.order_list_id_total_num);
            holder.mTvTotalFee = (TextView) convertView.findViewById(R.id.order_list_id_total_fee);
            holder.mBtnEvaluation = (Button) convertView.findViewById(R.id.order_list_id_evalution);
            holder.mBtnCallSeller = (Button) convertView.findViewById(R.id.order_list_id_call_seller);
            holder.mBtnPayBack = (Button) convertView.findViewById(R.id.order_list_id_pay_back);
            holder.mBtnDelayConfirm = (Button) convertView.findViewById(R.id.order_list_id_delay_confirm);
            holder.mBtnConfirmReceive = (Button) convertView.findViewById(R.id.order_list_id_confirm_receive);
            holder.mBtnPay = (Button) convertView.findViewById(R.id.order_list_id_pay_again);
            holder.mBtnCancel = (Button) convertView.findViewById(R.id.order_list_id_cancel);
            holder.mBtnDelete = (Button) convertView.findViewById(R.id.order_list_id_delete);
            holder.mLlShowMoreOrderIc = (LinearLayout) convertView.findViewById(R.id.order_list_id_more_order_container);
            holder.mViewOrderDivider = convertView.findViewById(R.id.order_list_id_more_order_container_divider);
            // One product adapter is created per inflated row and reused on every rebind; only its
            // order and orderIndex change per position.
            holder.mOrderProductAdapter = new OrderDetailAdapter(mActivity, null, 0, "ORDERLIST");
            holder.mMlvProducts.setAdapter(holder.mOrderProductAdapter);
            // The holder is stored on the view so the else branch can reuse the looked-up children
            // instead of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int pos = position;
        // Must be updated on every bind because a recycled row's product adapter may last have
        // served another position.
        holder.mOrderProductAdapter.orderIndex = pos;

        // Listeners are set again on every bind so they capture the current position; a recycled
        // row's old listener is replaced.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Records the 1-based position, e.g. the first row is logged as 1, then opens the
                // detail screen for that order's id.
                HeatMap.getInstance().put(ORDER_ITEM_ORDERDETAIL, "default", position + 1);
                IntentManager.goOrderDetailActivity(OrderAdapter.this.mActivity,
                        OrderAdapter.this.mOrders.get(pos).getId());
            }
        });

        // Returning true consumes every touch on the product list, so its rows never get their own
        // clicks; any gesture ending in ACTION_UP, including a drag, opens the order detail.
        holder.mMlvProducts.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        HeatMap.getInstance().put(ORDER_ITEM_ORDERDETAIL, "default", position + 1);
                        IntentManager.goOrderDetailActivity(OrderAdapter.this.mActivity,
                                OrderAdapter.this.mOrders.get(pos).getId());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // A final copy of the holder is needed for use inside the anonymous click listener.
        final ViewHolder finalHolder = holder;
        // Expanding swaps the three-item copy for the full order and tags the product list with
        // it; the check below then sees the full order's first item and keeps it expanded on later
        // binds.
        holder.mLlShowMoreOrderIc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalHolder.mOrderProductAdapter.setOrder(mOrders.get(pos));
                finalHolder.mMlvProducts.setTag(mOrders.get(pos));
                finalHolder.mLlShowMoreOrderIc.setVisibility(View.GONE);
                finalHolder.mViewOrderDivider.setVisibility(View.GONE);
            }
        });

        if (ListUtil.isNotEmpty(mOrders) && mOrders.get(position) != null) {

            final Order order = mOrders.get(position);

            // Shop name is formatted into a string resource; with a blank name the whole seller
            // line is hidden.
            if (StringUtil.isNotBlank(order.getShopName())) {
                holder.mTvSeller.setVisibility(View.VISIBLE);
                holder.mTvSeller.setText(mActivity.getString(R.string.order_detail_leave_msg_seller,
                        order.getShopName()));
            } else {
                holder.mTvSeller.setVisibility(View.GONE);
            }

            holder.mTvOrderStatus.setText(order.getStatusStr());

            // Only orders with more than three items get the expander; three or fewer are always
            // shown in full.
            if (ListUtil.getCount(order.getOrderItems()) > 3) {

                holder.mLlShowMoreOrderIc.setVisibility(View.VISIBLE);
                holder.mViewOrderDivider.setVisibility(View.VISIBLE);

                // The tag on the product list holds the order it currently shows. When it is set
                // and starts with this order's first item, that order is shown as is, either the
                // three-item copy or the expanded full order, instead of building a new copy.
                if (holder.mMlvProducts.getTag() == null || ((Order) holder.mMlvProducts.getTag())
                        .getOrderItems().get(0) != order.getOrderItems().get(0)) {

                    // The copy carries only the first three items, which exist because the count
                    // is above three; other Order fields stay at their defaults, since only the
                    // items are shown.
                    Order mTempOrder = new Order();
                    List<OrderItem> list = new ArrayList<OrderItem>();
                    list.add(order.getOrderItems().get(0));
                    list.add(order.getOrderItems().get(1));
                    list.add(order.getOrderItems().get(2));
                    mTempOrder.setOrderItems(list);
                    holder.mMlvProducts.setTag(mTempOrder);
                    holder.mOrderProductAdapter.setOrder(mTempOrder);
                } else {

                    Order mTempOrder = (Order) holder.mMlvProducts.getTag();
                    holder.mOrderProductAdapter.setOrder(mTempOrder);
                }
            } else {

                // The full order is shown directly and the expander and divider are hidden, as a
                // recycled row may have shown them.
                holder.mLlShowMoreOrderIc.setVisibility(View.GONE);
                holder.mViewOrderDivider.setVisibility(View.GONE);
                holder.mOrderProductAdapter.setOrder(order);
            }

            // Sums amounts over all items of the real order, not the three-item copy; e.g. amounts
            // "2", "1" and "3" give 6. A non-numeric amount makes Integer.valueOf throw
            // NumberFormatException.
            int count = 0;
            for (OrderItem item : order.getOrderItems()) {
                count += Integer.valueOf(item.getAmount());
            }

            // Both totals go through Html.fromHtml, so any markup in the formatted resources is
            // rendered rather than shown as text.
            holder.mTvTotalNum.setText(Html.fromHtml(mActivity.getString(R.string.order_list_total_num, count)));
            holder.mTvTotalFee.setText(Html.fromHtml(mActivity.getString(R.string.order_list_total_fee,
                    order.getTotalFee())));

            // Delete is offered only for the SUCCESS, CANCELLED and CLOSED statuses.
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())
                    || EOrderStatus.CANCELLED.toString().equals(order.getStatus())
                    || EOrderStatus.CLOSED.toString().equals(order.getStatus())) {

                holder.mBtnDelete.setVisibility(View.VISIBLE);
                holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // ConfirmAgainDialog receives the order, the action name and the list as
                        // its source; what it does with them is decided there.
                        mConfirmAgainDialog = new ConfirmAgainDialog(mActivity, order, "deleteOrder",
                                "ORDERLIST", R.style.common_dialog_style);
                        mConfirmAgainDialog.show();
                    }
                });
            } else {
                holder.mBtnDelete.setVisibility(View.GONE);
            }

            // SUBMITTED orders show both cancel and pay; the two buttons are decided by separate
            // checks of the same status.
            if (EOrderStatus.SUBMITTED.toString().equals(order.getStatus())) {

                holder.mBtnCancel.setVisibility(View.VISIBLE);
                holder.mBtnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        mConfirmAgainDialog = new ConfirmAgainDialog(mActivity, order, "cancelOrder",
                                "ORDERLIST", R.style.common_dialog_style);
                        mConfirmAgainDialog.show();
                    }
                });
            } else {

                holder.mBtnCancel.setVisibility(View.GONE);
            }

            if (EOrderStatus.SUBMITTED.toString().equals(order.getStatus())) {

                holder.mBtnPay.setVisibility(View.VISIBLE);
                holder.mBtnPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {

                        // Logs a pay-start statistics event marking this as a repeated payment
                        // started from the order list.
                        Map<String, Object> map = new HashMap<>();
                        map.put("payType", "payAgain");
                        map.put("payFrom", "ORDERLIST");
                        EASM.onEvent(mActivity,
                                EStatEvent.STAT_EVENT_PAY_START.getEvtId(),
                                EStatEvent.STAT_EVENT_PAY_START.getEvtName(),
                                map);

                        // The waiting dialog is shown when the request starts and cancelled on
                        // completion, on exception and when the network is unavailable.
                        final WaitingDialog dialog = new WaitingDialog(mActivity,
                                OrderAdapter.this.mActivity.getString(R.string.common_loading_tip));

                        // Fetches the available payment methods; the selection dialog is only
                        // built once they arrive, with the result attachment cast to a list of
                        // PayWay.
                        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPayWays(new EvlaRiaFutureListener(
                                mActivity) {

                            @Override
                            public void onStart(AgnettyResult result) {
                                super.onStart(result);
                                dialog.show();
                            }

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);

                                dialog.cancel();
                                List<PayWay> payWays = (List<PayWay>) result.getAttach();
                                mPayWaySelectDialog = new PayWaySelectDialog(OrderAdapter.this.mActivity, msgApi,
                                        R.style.common_dialog_style, payWays, order, "ORDERLIST");
                                mPayWaySelectDialog.show();
                            }

                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);

                                dialog.cancel();
                                // The failure toast is skipped for codes 200, 700 through 799,
                                // 4001 and 999; e.g. code 500 shows it, code 750 does not. Any
                                // exception that is not an AgnettyException always shows it.
                                if (result.getException() instanceof AgnettyException) {

                                    AgnettyException e = (AgnettyException) result.getException();
                                    if (!(e.getCode() == 200 || (700 <= e.getCode() && e.getCode() <= 799)
                                            || e.getCode() == 4001 || e.getCode() == 999)) {

                                        EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
                                    }
                                } else {

                                    EvlaRiaUtil.toast(mContext, R.string.submit_order_submit_failure);
                                }
                            }

                            @Override
                            public void onNetUnavaiable(AgnettyResult result) {
                                super.onNetUnavaiable(result);
                                dialog.cancel();
                            }
                        });

                        // The future is recorded at click time, so getFutures includes it whether
                        // or not it has finished.
                        mFutures.add(future);
                    }
                });
            } else {
                holder.mBtnPay.setVisibility(View.GONE);
            }

            // SHIPPED orders show both confirm-receive and delay-confirm, each opening its own
            // dialog for this order.
            if (EOrderStatus.SHIPPED.toString().equals(order.getStatus())) {

                holder.mBtnConfirmReceive.setVisibility(View.VISIBLE);
                holder.mBtnDelayConfirm.setVisibility(View.VISIBLE);

                holder.mBtnConfirmReceive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mConfirmReceiveDialog = new ConfirmReceiveDialog(OrderAdapter.this.mActivity,
                                R.style.common_dialog_style, order);
                        mConfirmReceiveDialog.show();
                    }
                });

                holder.mBtnDelayConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDelayPayDialog = new DelayPayDialog(OrderAdapter.this.mActivity,
                                R.style.common_dialog_style, order);
                        mDelayPayDialog.show();
                    }
                });
            } else {

                holder.mBtnConfirmReceive.setVisibility(View.GONE);
                holder.mBtnDelayConfirm.setVisibility(View.GONE);
            }

            // Refund visibility comes from the order's own flag rather than its status.
            if (order.isShowRefundBtn()) {
                holder.mBtnPayBack.setVisibility(View.VISIBLE);
                holder.mBtnPayBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The refund page address is built by replacing the "{orderId}"
                        // placeholder in PAY_BACK_ADDR with this order's id.
                        IntentManager.goAuthWebActivity(
                                mActivity,
                                EvlaRiaCst$REQUEST_API.PAY_BACK_ADDR.replace("{orderId}",
                                order.getId()), mActivity.getString(R.string.order_detail_pay_back));
                    }
                });
            } else {
                holder.mBtnPayBack.setVisibility(View.GONE);
            }
            // The label is set whatever the visibility; a REFUNDING order shows the refund-status
            // text instead of the pay-back text.
            if (EOrderStatus.REFUNDING.toString().equals(order.getStatus())) {
                holder.mBtnPayBack.setText(R.string.order_detail_refund_status);
            } else {
                holder.mBtnPayBack.setText(R.string.order_detail_pay_back);
            }
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())) {
                holder.mBtnEvaluation.setVisibility(View.VISIBLE);
                holder.mBtnEvaluation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order's items are wrapped in an OrderItemList to pass them, with the
                        // order id, to the evaluation screen after logging a statistics event.
                        OrderItemList list = new OrderItemList();
                        list.setmOrderItems(order.getOrderItems());
                        EASM.onEvent(mActivity, EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtId(), EStatEvent.STAT_EVENT_ONORDEREVALUATION.getEvtName());
                        IntentManager.goOrderEvalutionActivity(mActivity, list, order.getId());
                    }
                });
            } else {
                holder.mBtnEvaluation.setVisibility(View.GONE);
            }

            // Only PAID orders offer contacting the seller.
            if (EOrderStatus.PAID.toString().equals(order.getStatus())) {

                holder.mBtnCallSeller.setVisibility(View.VISIBLE);
                holder.mBtnCallSeller.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the call-seller request for this order id; completion shows a
                        // success toast and failures use the same code filter as the pay request.
                        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.callSeller(order.getId(),
                                new EvlaRiaFutureListener(mActivity) {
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
                                            if (!(e.getCode() == 200 || (700 <= e.getCode() && e.getCode() <= 799)
                                                    || e.getCode() == 4001 || e.getCode() == 999)) {
                                                EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
                                            }
                                        } else {
                                            EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
                                        }
                                    }
                                });
                        mFutures.add(future);
                    }

                });
            } else {

                holder.mBtnCallSeller.setVisibility(View.GONE);
            }
            // Must run after every button block above, since it reads the visibilities they just
            // set; the bottom line is hidden only when all eight buttons are hidden.
            if( holder.mBtnPayBack.getVisibility() == View.GONE && 
                    holder.mBtnConfirmReceive.getVisibility() == View.GONE &&
                    holder.mBtnDelayConfirm.getVisibility() == View.GONE && 
                    holder.mBtnCallSeller.getVisibility() == View.GONE && 
                    holder.mBtnPay.getVisibility() == View.GONE && 
                    holder.mBtnCancel.getVisibility() == View.GONE &&
                    holder.mBtnDelete.getVisibility() == View.GONE && 
                    holder.mBtnEvaluation.getVisibility() == View.GONE){
                convertView.findViewById(R.id.order_list_id_buttom_line).setVisibility(View.GONE);
            }else{
                convertView.findViewById(R.id.order_list_id_buttom_line).setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views and its product adapter; it is an inner class, so each instance
     * holds a reference to the adapter.
     */
    class ViewHolder {
        public TextView           mTvSeller;
        public TextView           mTvOrderStatus;
        public NoScrollListView         mMlvProducts;
        public TextView           mTvTotalNum;
        public TextView           mTvTotalFee;
        public Button             mBtnEvaluation;
        public Button             mBtnCallSeller;
        public Button             mBtnPayBack;
        public Button             mBtnDelayConfirm;
        public Button             mBtnConfirmReceive;
        public Button             mBtnPay;
        public Button             mBtnCancel;
        public Button             mBtnDelete;
        public OrderDetailAdapter mOrderProductAdapter;
        public LinearLayout       mLlShowMoreOrderIc;
        public View               mViewOrderDivider;
    }

    /**
     * Sets a list's height to fit all of its rows: each row is built and measured, heights are
     * summed, and one divider is added between each pair. E.g. three rows of 100 px with 2 px
     * dividers give 100*3 + 2*2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView mlV) {

        ListAdapter listAdapter = mlV.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, mlV);
            // Both arguments are MeasureSpec.UNSPECIFIED with size 0, so each row reports its
            // natural height with no width constraint.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mlV.getLayoutParams();
        // The layout params must already exist, as they are read and changed in place before being
        // set back.
        params.height = totalHeight + (mlV.getDividerHeight() * (listAdapter.getCount() - 1));
        mlV.setLayoutParams(params);
    }

    /**
     * Replaces the list reference and redraws; later calls to addOrders append into this new list.
     */
    public void refreshOrders(List<Order> mOrders) {

        this.mOrders = mOrders;
        this.notifyDataSetChanged();
    }

    /**
     * Appends only when the current list already holds orders; otherwise nothing is added and no
     * redraw happens.
     */
    public void addOrders(List<Order> mOrders) {
        if (ListUtil.isNotEmpty(this.mOrders)) {

            this.mOrders.addAll(mOrders);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Each call appends the current dialogs' futures to mFutures again, so calling it twice lists
     * a dialog's futures twice; the returned list is the adapter's own list, not a copy.
     */
    public List<AgnettyFuture> getFutures() {

        if (mConfirmReceiveDialog != null) {
            mFutures.addAll(mConfirmReceiveDialog.getFutures());
        }

        if (mDelayPayDialog != null) {
            mFutures.addAll(mDelayPayDialog.getFutures());
        }

        if (mPayWaySelectDialog != null) {
            mFutures.addAll(mPayWaySelectDialog.getFutures());
        }

        if (mConfirmAgainDialog != null) {
            mFutures.addAll(mConfirmAgainDialog.getFutures());
        }

        return mFutures;
    }
}
