/*
 * Binds a list of seller orders to list rows and turns each order's status into the actions a
 * seller can take. getView inflates or reuses a row through SellerOrderViewHolder, fills in buyer,
 * status, time, items and totals, then picks buttons by status string. Those buttons either open
 * other screens through IntentManager or call closeOrder and delayReceiveTime. Both network
 * methods follow one pattern: a waiting dialog shown on start and cancelled on each outcome, a
 * filtered failure toast, and a status broadcast on success. The adapter holds the order list it
 * is given, so changes reach the screen only through setOrders or appendOrders, which call
 * notifyDataSetChanged.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerOrder;
import com.evlaria.app.data.bean.base.SellerOrderItem;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家订单列表数据适配器
 */
public class SellerOrderAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every row inflation in getView.
     */
    private LayoutInflater inflater;
    /**
     * Shared by the row listeners, dialogs, toasts and navigation calls below, and used to resolve
     * strings and colors.
     */
    Context context;
    /**
     * The caller's list itself, not a copy: appendOrders adds into it, and getView and getItem
     * index it by row position.
     */
    private ArrayList<SellerOrder> orders;

    public SellerOrderAdapter(Context context, ArrayList<SellerOrder> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Warns that shipping an order with refunding items revokes all of its refunds, then continues
     * on the shipping path the caller would have taken. position is a route selector, not a row
     * index. The PAID left button passes 0, which leads to the QR scanner with DELIVERY_FOR_GOTO.
     * The right button passes 1, which leads to manual delivery confirmation with an empty string.
     */
    final void showRefundWarningDialog(final int position, final SellerOrder order) {
        new BaseDialog(context, R.style.common_dialog_style) {
            @Override
            protected void initViews() {
                hideTitle();
                showDouble("取消", "发货");
                setOnDoubleListener(new OnLeftNavListener() {
                    @Override
                    public void onLeft() {
                        cancel();
                    }
                }, new OnRightNavListener() {
                    @Override
                    public void onRight() {
                        // The dialog is cancelled first in both branches, and any position other
                        // than 0 takes the manual-delivery route.
                        cancel();
                        if (position == 0) {
                            IntentManager.goQRCodeScannerActivity(context, order.getId(), "DELIVERY_FOR_GOTO", order.getOrderItems(), order.getRemark());
                        } else {
                            IntentManager.goConfirmDeliveryActivity(context, order.getId(), "", order.getOrderItems(), order.getRemark());
                        }
                    }
                });
            }

            @Override
            protected void initLayouts() {
                LinearLayout container = new LinearLayout(context);
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Padding is in raw pixels, and the right edge gets none.
                container.setPadding(32, 32, 0, 32);

                TextView txtMessage = new TextView(context);
                txtMessage.setText("订单中含有需要退款的商品，请及时与买家联系处理问题，进行发货将撤销订单所有退款，请谨慎发货！");
                txtMessage.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtMessage.setTextColor(context.getResources().getColor(R.color.common_normal_gray));
                txtMessage.setTextSize(16);
                container.addView(txtMessage);

                setContentView(container);
            }
        }.show();
    }

    /**
     * Asks the server to extend the receive period of a SHIPPED order. The waiting dialog is shown
     * in onStart and cancelled in each of the three ending callbacks, so it does not stay on
     * screen whichever one fires.
     */
    public void delayReceiveTime(String orderID) {
        final WaitingDialog dialog = new WaitingDialog(context, "正在延迟收货时间");
        EvlaRiaApplication.mEvlaRiaFuture.delayTime(orderID, new EvlaRiaFutureListener(context) {

            @Override
            public void onStart(AgnettyResult result) {
                // Each override calls super first, so the base listener's own handling still runs
                // before the dialog changes.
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
                // A failure toast appears for any exception that is not an AgnettyException. For
                // an AgnettyException it appears only when the code is not 200, not in 700–799,
                // and not 4001 or 999. For example, code 500 shows the toast, while 750 or 4001
                // stays silent here.
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ae = (AgnettyException) result.getException();
                    if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                            && ae.getCode() != 4001
                            && ae.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "延迟失败");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "延迟失败");
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                // On success only the broadcast reports the change; this adapter's list and rows
                // are left as they were.
                EvlaRiaUtil.toast(context, "延迟成功");
                IntentManager.sendSellerOrderStatusBroadcast(context);
            }
        });
    }

    /**
     * Swaps in the given list, again without copying, and redraws all rows.
     */
    public void setOrders(ArrayList<SellerOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * 添加列表内容
     */
    public void appendOrders(List<SellerOrder> orders) {
        // Appends only when the held list already has orders, so with an empty or null list the
        // call does nothing and the first page has to arrive through setOrders.
        if (ListUtil.isNotEmpty(this.orders)) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    /**
     * Closes an unpaid order once the user confirms in the SUBMITTED row's dialog. It uses the
     * same waiting-dialog and toast flow as delayReceiveTime, so codes 200, 700–799, 4001 and 999
     * suppress the failure toast.
     */
    public void closeOrder(String orderId) {
        final WaitingDialog dialog = new WaitingDialog(context, "正在关闭订单");
        EvlaRiaApplication.mEvlaRiaFuture.closeOrder(orderId, new EvlaRiaFutureListener(context) {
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
                    AgnettyException ae = (AgnettyException) result.getException();
                    if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799)
                            && ae.getCode() != 4001
                            && ae.getCode() != 999) {
                        EvlaRiaUtil.toast(mContext, "订单关闭失败");
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, "订单关闭失败");
                }
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                EvlaRiaUtil.toast(context, "订单已关闭");
                IntentManager.sendSellerOrderStatusBroadcast(context);
            }
        });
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
        // The row position serves as the id, so ids do not stay with an order across setOrders.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SellerOrderViewHolder holder;

        // A new row is inflated, its views are looked up once, and the holder is stored as the
        // tag; a recycled row just reads the holder back. A recycled row still shows the previous
        // order's text, visibility and listeners, so everything set below must be reset on every
        // bind.
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.layout_order_seller_item, null);
            holder = new SellerOrderViewHolder(this);
            holder.buyerName = (TextView) convertView.findViewById(R.id.order_list_id_buyer);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_list_id_order_status);
            holder.productList = (NoScrollListView) convertView.findViewById(R.id.order_list_id_product_info);
            holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.watch_more_layout);
            holder.moreItemsText = (TextView) convertView.findViewById(R.id.more_order_items);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.order_list_id_total_num_price);
            holder.doubleButtonLayout = (LinearLayout) convertView.findViewById(R.id.double_button);
            holder.leftButton = (TextView) convertView.findViewById(R.id.left);
            holder.rightButton = (TextView) convertView.findViewById(R.id.right);
            holder.singleButton = (TextView) convertView.findViewById(R.id.single_button);
            holder.createTime = (TextView) convertView
                    .findViewById(R.id.order_list_id_create_time);
            holder.buyerMessage = (TextView) convertView.findViewById(R.id.order_list_id_buyer_msg);
            // Each row owns one nested item adapter, created with null items and refilled on every
            // bind.
            holder.productAdapter = new SellerOrderItemAdapter(context, null, "ORDERLIST");
            holder.productList.setAdapter(holder.productAdapter);
            convertView.setTag(holder);
        } else {
            holder = (SellerOrderViewHolder) convertView.getTag();
        }

        // Every listener below captures this final order, which is why the listeners are
        // reassigned on each bind rather than once in the inflate branch.
        final SellerOrder order = orders.get(position);

        if (StringUtil2.isNotEmpty(order.getBuyerNick())) {
            holder.buyerName.setText(context.getString(R.string.order_buyer_nick,
                    order.getBuyerNick()));
        } else {
            holder.buyerName.setText("");
        }

        if (StringUtil2.isNotEmpty(order.getStatusStr())) {
            holder.orderStatus.setText(order.getStatusStr());
        } else {
            holder.orderStatus.setText("");
        }

        // Expanding swaps the three-item preview for the full item list and hides the link; on a
        // recycled row, the item block below resets that visibility.
        holder.moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.moreLayout.setVisibility(View.GONE);
                holder.productAdapter.setItems(order.getOrderItems());
            }
        });

        holder.createTime.setText("下单时间: " + order.getCreatedAtStr());

        // Only the visibility depends on the remark; the remark text itself is not written into
        // buyerMessage here.
        if (StringUtil2.isNotEmpty(order.getRemark())) {
            holder.buyerMessage.setVisibility(View.VISIBLE);
        } else {
            holder.buyerMessage.setVisibility(View.GONE);
        }

        // Orders with up to three items show all of them directly. With more, the first three are
        // copied into a new list and the link counts the rest: for 5 items, 3 rows show and the
        // link reports 2 more. The inner size check repeats the outer one, so the copy loop always
        // runs when reached.
        if (ListUtil.isNotEmpty(order.getOrderItems())) {
            if (ListUtil.getCount(order.getOrderItems()) > 3) {
                holder.moreLayout.setVisibility(View.VISIBLE);
                holder.moreItemsText.setText("查看其余"
                        + (ListUtil.getCount(order.getOrderItems()) - 3) + "件商品");
                List<SellerOrderItem> firstItems = new ArrayList<>();
                if (order.getOrderItems().size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        firstItems.add(order.getOrderItems().get(i));
                    }
                }
                holder.productAdapter.setItems(firstItems);
            } else {
                holder.moreLayout.setVisibility(View.GONE);
                holder.productAdapter.setItems(order.getOrderItems());
            }


        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.productAdapter.setItems(new ArrayList<SellerOrderItem>());
        }


        // The count passed is the number of order item entries, not the up to three rows shown,
        // and the formatted template is rendered as HTML.
        holder.totalPrice.setText(Html.fromHtml(context.getString(
                R.string.seller_order_total_name_price_tip,
                ListUtil.getCount(order.getOrderItems()),
                order.getTotalFee(),
                order.getLogisticsFee())));

        // Exactly one branch runs per order, and each sets the visibility of both the
        // double-button layout and the single button, which recycled rows rely on. getStatus must
        // not be null, since equals is called on it. Statuses outside the six listed fall to the
        // last branch, which shows no buttons.
        if (order.getStatus().equals(EOrderStatus.SUBMITTED.toString())) { // 待付款
            holder.doubleButtonLayout.setVisibility(View.VISIBLE);
            holder.singleButton.setVisibility(View.GONE);
            holder.leftButton.setText(R.string.order_change_price);
            holder.rightButton.setText(R.string.order_close_order);

            holder.leftButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The three fees are passed as strings, built by concatenating each onto an
                    // empty string.
                    IntentManager.goModifyPriceActivity(context, order.getId(), "" + order.getGoodsFee(),
                            "" + order.getLogisticsFee(), "" + order.getTotalFee());
                }
            });

            holder.rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A confirmation dialog; closeOrder runs only from its right button, after the
                    // dialog is cancelled.
                    new BaseDialog(context, R.style.common_dialog_style) {
                        @Override
                        protected void initViews() {
                            hideTitle();
                            showDouble(R.string.common_cancel, R.string.common_confirm);
                            setOnDoubleListener(new OnLeftNavListener() {
                                @Override
                                public void onLeft() {
                                    cancel();
                                }
                            }, new OnRightNavListener() {
                                @Override
                                public void onRight() {
                                    cancel();
                                    closeOrder(order.getId());
                                }
                            });
                        }

                        @Override
                        protected void initLayouts() {
                            LinearLayout container = new LinearLayout(context);
                            container.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            container.setPadding(32, 32, 0, 32);

                            TextView txtMessage = new TextView(context);
                            txtMessage.setText("你确定需要关闭订单么？");
                            txtMessage.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            txtMessage.setTextColor(context.getResources().getColor(R.color.common_normal_gray));
                            txtMessage.setTextSize(16);
                            container.addView(txtMessage);

                            setContentView(container);
                        }
                    }.show();
                }
            });

        } else if (order.getStatus().equals(EOrderStatus.PAID.toString())) { // 已付款
            holder.doubleButtonLayout.setVisibility(View.VISIBLE);
            holder.singleButton.setVisibility(View.GONE);
            holder.leftButton.setText(R.string.order_change_send);
            holder.rightButton.setText(R.string.order_manual_send);

            holder.leftButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A single item with status REFUNDING is enough to route through the warning
                    // dialog. The scan runs at click time, so it sees the order's items as they
                    // are then.
                    boolean hasRefunding = false;
                    for (SellerOrderItem item : order.getOrderItems()) {
                        if ("REFUNDING".equals(item.getStatus())) {
                            hasRefunding = true;
                            break;
                        }
                    }

                    if (hasRefunding) {
                        showRefundWarningDialog(0, order);
                    } else {
                        IntentManager.goQRCodeScannerActivity(context, order.getId(), "DELIVERY_FOR_GOTO", order.getOrderItems(), order.getRemark());
                    }
                }
            });

            holder.rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The same refunding scan as the left button; here the warning gets 1, so
                    // confirming leads to manual delivery.
                    boolean hasRefunding = false;
                    for (SellerOrderItem item : order.getOrderItems()) {
                        if ("REFUNDING".equals(item.getStatus())) {
                            hasRefunding = true;
                            break;
                        }
                    }

                    if (hasRefunding) {
                        showRefundWarningDialog(1, order);
                    } else {
                        IntentManager.goConfirmDeliveryActivity(context, order.getId(), "", order.getOrderItems(), order.getRemark());
                    }
                }
            });

        } else if (order.getStatus().equals(EOrderStatus.SHIPPED.toString())) { // 已发货
            holder.doubleButtonLayout.setVisibility(View.VISIBLE);
            holder.singleButton.setVisibility(View.GONE);
            holder.leftButton.setText(R.string.order_kuaidi_msg);
            holder.rightButton.setText(R.string.order_delay_time);

            holder.leftButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The product image comes from the first order item, so this click needs at
                    // least one item in the order.
                    IntentManager.goKuaiDiActivity(context, order.getLogisticsOrderNo(),
                            order.getLogisticsCompany(), order.getTotalAmount(), order.getOrderItems().get(0)
                                    .getProductImgUrl());
                }
            });

            holder.rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the delay request straight away, with no confirmation dialog.
                    delayReceiveTime(order.getId());
                }
            });

        } else if (order.getStatus().equals(EOrderStatus.SUCCESS.toString())) { // 交易完成
            holder.doubleButtonLayout.setVisibility(View.GONE);
            holder.singleButton.setVisibility(View.VISIBLE);
            holder.singleButton.setText(R.string.order_kuaidi_msg);

            holder.singleButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the same logistics screen as the SHIPPED branch and has the same need
                    // for a first order item.
                    IntentManager.goKuaiDiActivity(context, order.getLogisticsOrderNo(),
                            order.getLogisticsCompany(), order.getTotalAmount(), order.getOrderItems().get(0)
                                    .getProductImgUrl());
                }
            });

        } else if (order.getStatus().equals(EOrderStatus.CLOSED.toString())) { // 交易关闭
            // Closed, cancelled and unrecognised statuses all hide both button areas; the three
            // branches have identical effect.
            holder.doubleButtonLayout.setVisibility(View.GONE);
            holder.singleButton.setVisibility(View.GONE);

        } else if (order.getStatus().equals(EOrderStatus.CANCELLED.toString())) { // 取消
            holder.doubleButtonLayout.setVisibility(View.GONE);
            holder.singleButton.setVisibility(View.GONE);

        } else { // 其他
            holder.doubleButtonLayout.setVisibility(View.GONE);
            holder.singleButton.setVisibility(View.GONE);

        }

        // Clicking anywhere else on the row opens this order's detail screen.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentManager.goOrderSellerDetailActivity(context, order.getId());
            }
        });

        // Returning true consumes every touch on the nested item list, so its own item clicks and
        // scrolling never run. Any ACTION_UP, even at the end of a drag, opens the detail screen,
        // matching the row click above.
        holder.productList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        IntentManager.goOrderSellerDetailActivity(context, order.getId());
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        return convertView;
    }

}
