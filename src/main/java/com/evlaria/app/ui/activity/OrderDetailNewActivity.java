/*
 * Shows one order's details, loaded from the server by the order id passed in the intent, and
 * offers the actions that fit the order's status. Setup reads the intent extras, binds the message
 * list and starts loadOrderDetail, whose success callback stores the order in a field and calls
 * showOrderDetail. showOrderDetail fills the receiver, time, logistics, shop, item, price and type
 * sections, sets the bottom buttons by status, then calls loadLeaveMessages. Each request future
 * is kept in futureTasks, and the futures held by the dialogs are added to it when
 * cancelFutureTasks runs from onDestroy. A status broadcast with an order id swaps orderId and
 * reloads the screen.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderItemList;
import com.evlaria.app.data.bean.base.OrderMessage;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.data.enums.EOrderType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.adapter.LeaveMessageAdapter;
import com.evlaria.app.ui.adapter.OrderDetailAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnBackPressedListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.dialog.ConfirmAgainDialog;
import com.evlaria.app.ui.dialog.ConfirmReceiveDialog;
import com.evlaria.app.ui.dialog.DelayPayDialog;
import com.evlaria.app.ui.dialog.PayWaySelectDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of BaseTopActivity. It supplies the layout, the top bar and the view setup hooks, and
 * handles broadcasts through onReceive.
 */
public class OrderDetailNewActivity extends BaseTopActivity {

    /**
     * Order id to load. It starts as the "orderId" intent extra and is replaced by the id carried
     * in an order-status broadcast, so it may not match the order the screen was opened with.
     */
    private String orderId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_detail_new);
    }
    @Override
    protected void initTop() {
        // Both extras are read here. fromOtt later decides whether leaving the screen goes to the
        // home activity first and whether initViews takes one off the unread message count.
        orderId = getIntent().getStringExtra("orderId");
        fromOtt = getIntent().getBooleanExtra("ott", false);
        showLeft(R.drawable.common_back_arrow);
        // The retry hook just runs the same request again, with the current orderId.
        setOnRetryListener(new OnRetryListener(){

            @Override
            public void onRetry() {
                loadOrderDetail();
            }

        });
        showTitle(R.string.order_detail_title);
        // The top-left back arrow behaves exactly like the hardware back handled in onBackPressed:
        // it goes home first when opened with the "ott" flag, then finishes.
        setOnLeftListener(new OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if (fromOtt) {
                    IntentManager.goHomeActivity(OrderDetailNewActivity.this);
                }
                finish();
            }
        });
    }

    /**
     * Formats epoch milliseconds as text such as "2020-01-02 03:04:05". showOrderTimes only calls
     * it for nonzero times, so a zero time never reaches it.
     */
    private String formatTime(long time) {
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 商品清单布局下方显示不同的时间
     * @param createdAt 创建时间
     * @param paidAt 支付时间
     * @param backPayAt 申请退款时间
     * @param sendAt 发货时间
     * @param automAt 自动确认时间
     * @param succeedAt 确认收货时间
     * @param cancelledAt 取消时间
     */
    private void showOrderTimes(final long createdAt, final long paidAt, final long backPayAt, final long sendAt,
            final long automAt, final long succeedAt, final long cancelledAt) {
        // Each of the seven rows follows one rule: a nonzero time makes the row visible and fills
        // its format string, and zero hides it with GONE. Callers pass 0 on purpose to hide rows
        // that do not apply to the status.
        if (createdAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_createdtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_createdtime)).setText(getString(R.string.order_detail_main_create_time, formatTime(createdAt)));
        }else{
            findViewById(R.id.order_detail_id_other_info_order_createdtime).setVisibility(View.GONE);
        }
        if (paidAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setText(getString(R.string.order_detail_main_pay_time, formatTime(paidAt)));
        }else{
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setVisibility(View.GONE);
        }
        if (backPayAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setText(getString(R.string.order_detail_main_backpay_time, formatTime(backPayAt)));
        }else{
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setVisibility(View.GONE);
        }
        if (sendAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_sendtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_sendtime)).setText(getString(R.string.order_detail_main_send_time, formatTime(sendAt)));
        }else{
            findViewById(R.id.order_detail_id_other_info_order_sendtime).setVisibility(View.GONE);
        }
        if (automAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_automtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_automtime)).setText(getString(R.string.order_detail_main_autom_confirm_time, formatTime(automAt)));
        }else{
            findViewById(R.id.order_detail_id_other_info_order_automtime).setVisibility(View.GONE);
        }
        if (succeedAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_succeedtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_succeedtime)).setText(getString(R.string.order_detail_main_confirm_time, formatTime(succeedAt)));
        }else{
            findViewById(R.id.order_detail_id_other_info_order_succeedtime).setVisibility(View.GONE);
        }
        if (cancelledAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_cancelledtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_cancelledtime)).setText(getString(R.string.order_detail_main_cancelled_time, formatTime(cancelledAt)));
        }else{
            findViewById(R.id.order_detail_id_other_info_order_cancelledtime).setVisibility(View.GONE);
        }

    }
    /**
     * WeChat API handle made when the activity object is constructed. It is registered in
     * initViews and handed to PayWaySelectDialog when a payment way is chosen.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Set from the "ott" intent extra in initTop. Read by initViews, by the top-left listener and
     * by onBackPressed.
     */
    boolean fromOtt = false;
    @Override
    protected void initViews() {
        // The handle is registered before any pay dialog that receives it can be opened.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // When opened with the "ott" flag and no logged-in user, the screen goes home and returns
        // at once. The message views, futureTasks and the first load are then never set up.
        if (fromOtt) {
            if (EvlaRiaApplication.mUser == null) {
                IntentManager.goHomeActivity(this);
                finish();
                return;
            }
            String userId = EvlaRiaApplication.mUser.getUserId();
            // Takes one off the user's stored unread count and broadcasts the change. Example: 3
            // becomes 2 and a broadcast is sent; 0 is left as is and nothing is sent.
            int postion = EvlaRiaApplication.mPreferences.getUnReadMsgNum(userId);
            if (postion > 0) {
                EvlaRiaApplication.mPreferences.setUnReadMsgNum(userId, postion - 1);
                IntentManager.sendDelMessageBroadcast(this, null);
            }
        }
        // The message views and adapter must exist before loadOrderDetail runs, because its
        // success path reaches loadLeaveMessages, which writes to them.
        messageContainer = (LinearLayout) findViewById(R.id.order_detail_id_message_container);
        messageList =  (NoScrollListView) findViewById(R.id.order_detail_id_message_list);
        messageAdapter = new LeaveMessageAdapter(this);
        messageList.setAdapter(messageAdapter);

        // The list is created before the first request, because addFutureTask appends to it right
        // away.
        futureTasks = new ArrayList<AgnettyFuture>();
        loadOrderDetail();
        // This action string must match the one checked in onReceive, or status broadcasts will
        // not trigger a reload.
        registerAction("com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION");
    }

    /**
     * Requests that returned no future are skipped, so the list holds only non-null futures that
     * cancelFutureTasks can cancel.
     */
    private void addFutureTask(AgnettyFuture future) {
        if (future != null) {
            futureTasks.add(future);
        }
    }
    /**
     * The most recently loaded order. loadOrderDetail writes it. The price summary, the evaluation
     * click and the pay way dialog read it, so after a reload they use the new order.
     */
    Order order;
    /**
     * The parameter shadows the field of the same name. The listeners set below capture the
     * parameter, while the price summary and the evaluation click read this.order; loadOrderDetail
     * passes the field, so both refer to the same object.
     */
    private void showOrderDetail(Order order) {
        if (order != null) {
            /** 收货信息 */
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_name)).
                    setText(getString(R.string.order_detail_receiver_name,order.getOrderAddress().getConsignee()));
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_phone)).setText(
                    order.getOrderAddress().getPhone());
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_addr)).setText(
                    order.getAddressDetails());

            /** 订单状态以及时间 */
            final String status = order.getStatus();
            ((TextView) findViewById(R.id.order_detail_id_status)).setText(order.getStatusStr());
            // Status decides which timestamps are passed and which are zeroed to hide their rows.
            // Example: SHIPPED shows created, paid, shipped and latest-sign times, and hides the
            // refund, confirm and cancel rows. A status matching no branch leaves the rows as the
            // layout or the previous render left them.
            if (EOrderStatus.SHIPPED.toString().equals(status)) {//已发货，显示
                showOrderTimes(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), order.getLatestSignAt(), 0,0);
            } else if (EOrderStatus.SUCCESS.toString().equals(status)) {//交易成功，
                showOrderTimes(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), 0, order.getSucceedAt(),0); 
            } else if (EOrderStatus.PAID.toString().equals(status)) {//已付款，
                showOrderTimes(order.getCreatedAt(), order.getPaidAt(), 0, 0, 0, 0, 0);
            } else if (EOrderStatus.REFUNDING.toString().equals(status)) {//退款中
                showOrderTimes(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt(), 0, 0, 0, order.getCancelledAt());
            } else if (EOrderStatus.SUBMITTED.toString().equals(status)) {//待付款
                showOrderTimes(order.getCreatedAt(), 0, 0, 0, 0, 0, 0);
            } else if (EOrderStatus.CANCELLED.toString().equals(status) || EOrderStatus.CLOSED.toString().equals(status))   {//已取消|已关闭
                // Cancelled and closed orders reuse the refund row together with the cancel time.
                showOrderTimes(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt()/** 因为已退款不会显示该布局值，因为已取消，关闭可以复用 */, 0, 0, 0, order.getCancelledAt());
            }
            /** 快递信息以及更多信息 */
            if (StringUtil.isNotBlank(order.getLogisticsCompany()) && StringUtil.isNotBlank(order.getLogisticsOrderNo())) {
                findViewById(R.id.order_detail_id_kuaidi_name).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_kuaidi_num).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_kuaidi_more_img).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_kuaidi_num_copy).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_kuaidi_num).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        EvlaRiaUtil.copyToClipboardWithToast(OrderDetailNewActivity.this, order.getLogisticsOrderNo());
                        return true;
                    }
                });
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_name)).setText(getString(R.string.order_detail_kudi_company, order.getLogisticsCompany()));
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_num)).setText(getString(R.string.order_detail_kudi_no, order.getLogisticsOrderNo()));
                // Tapping the logistics section opens the tracking screen for this number and
                // company.
                findViewById(R.id.order_detail_id_kuaidi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentManager.goKuaiDiActivity(OrderDetailNewActivity.this, order.getLogisticsOrderNo(), order.getLogisticsCompany(), 0, null);
                    }
                });
                findViewById(R.id.order_detail_id_kuaidi_num_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EvlaRiaUtil.copyToClipboardWithToast(OrderDetailNewActivity.this, order.getLogisticsOrderNo());
                    }
                });
            }else {
                findViewById(R.id.order_detail_id_kuaidi_name).setVisibility(View.GONE);
                findViewById(R.id.order_detail_id_kuaidi_num).setVisibility(View.GONE);
                findViewById(R.id.order_detail_id_kuaidi_more_img).setVisibility(View.GONE);
                findViewById(R.id.order_detail_id_kuaidi_num_copy).setVisibility(View.GONE);
            }
            // The shop name row is hidden when the name is blank. The container's click listener
            // below is still set, so tapping the area opens the store either way.
            if(StringUtil.isNotBlank(order.getShopName())){
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_shop_name)).setText(order.getShopName());
            }else {
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.GONE);
            }
            findViewById(R.id.order_detail_id_shop_name_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goSellerStoreActivity(OrderDetailNewActivity.this, order.getShopId(), order.getShopName(), "");
                }
            });
            /** 商品清单 */
            if (order != null && ListUtil.isNotEmpty(order.getOrderItems())) {
                findViewById(R.id.order_detail_id_product_info_container).setVisibility(View.VISIBLE);
                ((NoScrollListView) findViewById(R.id.order_detail_id_product_info)).setAdapter(new OrderDetailAdapter(this, order, 0, "ORDERDETAIL"));
            }else {
                findViewById(R.id.order_detail_id_product_info_container).setVisibility(View.GONE);
            }
            /** 信息汇总 */
            ((TextView) findViewById(R.id.order_detail_id_price_total_discount)).setText(
                    getString(R.string.order_detail_money_icon,""+this.order.getDiscountFee()));
            ((TextView) findViewById(R.id.order_detail_id_price_total_logisticsfee)).setText(getString(R.string.order_detail_money_icon,""+this.order.getLogisticsFee()));
            ((TextView) findViewById(R.id.order_detail_id_price_total_fee)).setText(getString(R.string.order_detail_money_icon,""+this.order.getTotalFee()));

            // Opens the leave-message screen for this order. A message typed there is appended
            // locally in onActivityResult.
            findViewById(R.id.order_detail_id_leave_msg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goLeaveMessageActivity(OrderDetailNewActivity.this, 0, order.getId());
                }
            });
            findViewById(R.id.order_detail_id_call_seller_by_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvlaRiaUtil.callSeller(OrderDetailNewActivity.this, order.getContact());
                }
            });
            /** 订单类型以及编号， */
            String type = order.getType();
            // Only the four known order types set the type row. Any other type leaves the row's
            // text unchanged.
            if (EOrderType.DIRECT.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(R.string.order_detail_main_order_type,EOrderType.DIRECT.getShowStr()));
            } else if (EOrderType.COD.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(R.string.order_detail_main_order_type,EOrderType.COD.getShowStr()));
            } else if (EOrderType.DANBAO.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(R.string.order_detail_main_order_type,EOrderType.DANBAO.getShowStr()));
            } else if (EOrderType.PREORDER.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(R.string.order_detail_main_order_type,EOrderType.PREORDER.getShowStr()));
            }
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_num)).setText(getString(R.string.order_detail_main_order_num,order.getOrderNo()));
            // A long press on the order number and a tap on the copy button both put the order
            // number on the clipboard.
            findViewById(R.id.order_detail_id_other_info_order_num).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EvlaRiaUtil.copyToClipboardWithToast(OrderDetailNewActivity.this, order.getOrderNo());
                    return true;
                }
            });
            findViewById(R.id.order_detail_id_copy).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvlaRiaUtil.copyToClipboardWithToast(OrderDetailNewActivity.this, order.getOrderNo());
                }
            });
            ((TextView) findViewById(R.id.order_detail_id_other_info_qq)).setText(getString(R.string.order_detail_contact_qq_info));
            ((TextView) findViewById(R.id.order_detail_id_service_tel)).setText(getString(R.string.order_detail_service_tel));
            findViewById(R.id.order_detail_id_service_tel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvlaRiaUtil.callSellerServiceTel(OrderDetailNewActivity.this);
                }
            });
            /** 底部按钮 */
            Button deleteOrder = (Button) findViewById(R.id.order_detail_id_delete);//【删除订单】
            // The delete button is shown only for finished orders: SUCCESS, CANCELLED or CLOSED.
            // The confirm dialog is kept in a field so cancelFutureTasks can collect its futures.
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus()) || EOrderStatus.CANCELLED.toString().equals(order.getStatus()) || EOrderStatus.CLOSED.toString().equals(order.getStatus())) {
                deleteOrder.setVisibility(View.VISIBLE);
                deleteOrder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 再次确认后删除订单
                        confirmAgainDialog = new ConfirmAgainDialog(OrderDetailNewActivity.this, order, "deleteOrder", "ORDERDETAIL", R.style.common_dialog_style);
                        confirmAgainDialog.show();
                    }
                });
            }else {
                deleteOrder.setVisibility(View.GONE);
            }

            Button cancelOrder = (Button) findViewById(R.id.order_detail_id_cancel);//【取消订单】
            // A submitted, unpaid order shows both cancel and pay. Cancel goes through the same
            // confirm dialog as delete, with a different action key.
            if (EOrderStatus.SUBMITTED.toString().equals(order.getStatus())) {
                cancelOrder.setVisibility(View.VISIBLE);
                cancelOrder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 再次确认后取消订单
                        confirmAgainDialog = new ConfirmAgainDialog(OrderDetailNewActivity.this, order, "cancelOrder", "ORDERDETAIL", R.style.common_dialog_style);
                        confirmAgainDialog.show();
                    }
                });
            }else {
                cancelOrder.setVisibility(View.GONE);
            }
            
            Button payAgain = (Button) findViewById(R.id.order_detail_id_pay_again);//【去支付】
            if (EOrderStatus.SUBMITTED.toString().equals(order.getStatus())) {
                payAgain.setVisibility(View.VISIBLE);
                payAgain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pay first fetches the available payment ways. The selection dialog opens
                        // only after that request completes.
                        loadPayWays();
                    }
                });
            }else {
                payAgain.setVisibility(View.GONE);
            }

            Button confirmReceive = (Button) findViewById(R.id.order_detail_id_confirm_receive);//【确认收货】
            Button delayConfirm = (Button) findViewById(R.id.order_detail_id_delay_confirm);//【延迟收货】
            // Only SHIPPED orders show confirm-receipt and delay-receipt. Each dialog is stored in
            // a field for cancelFutureTasks and is given the order captured here.
            if (EOrderStatus.SHIPPED.toString().equals(order.getStatus())) {
                confirmReceive.setVisibility(View.VISIBLE);
                delayConfirm.setVisibility(View.VISIBLE);
                
                confirmReceive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceiveDialog = new ConfirmReceiveDialog(OrderDetailNewActivity.this, R.style.confirm_order_style, order);
                        confirmReceiveDialog.show();
                    }
                });
                delayConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delayPayDialog = new DelayPayDialog(OrderDetailNewActivity.this, R.style.confirm_order_style, order);
                        delayPayDialog.show();
                    }
                });
            }else {
                confirmReceive.setVisibility(View.GONE);
                delayConfirm.setVisibility(View.GONE);
            }

            Button payBack = (Button) findViewById(R.id.order_detail_id_pay_back);//【退款】
            // Refund visibility comes from the order's own flag, not its status. The click opens a
            // web page whose address is PAY_BACK_ADDR with "{orderId}" replaced by the order id.
            if (order.isShowRefundBtn()) {
                payBack.setVisibility(View.VISIBLE);
                payBack.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentManager.goAuthWebActivity(OrderDetailNewActivity.this,
                                EvlaRiaCst$REQUEST_API.PAY_BACK_ADDR.replace("{orderId}", order.getId()),
                                    getString(R.string.order_detail_pay_back));
                            
                    }
                });
            }else {
                payBack.setVisibility(View.GONE);
            }
            // While the order is REFUNDING the refund button shows the refund-status label
            // instead. This step only sets the label; it never sets it back.
            if (EOrderStatus.REFUNDING.toString().equals(order.getStatus())) {
                payBack.setText(R.string.order_detail_refund_status);
            }

            Button evalution = (Button) findViewById(R.id.order_detail_id_evalution);//【评价】
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())) {
                evalution.setVisibility(View.VISIBLE);
                evalution.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At click time the button rechecks the current field and wraps its items
                        // in an OrderItemList for the evaluation screen. An order without items
                        // does nothing.
                        if (OrderDetailNewActivity.this.order != null && ListUtil.isNotEmpty(OrderDetailNewActivity.this.order.getOrderItems())) {
                            OrderItemList orderItemList = new OrderItemList();
                            orderItemList.setmOrderItems(OrderDetailNewActivity.this.order.getOrderItems());
                            IntentManager.goOrderEvalutionActivity(OrderDetailNewActivity.this, orderItemList, OrderDetailNewActivity.this.order.getId());
                        }
                    }
                });
            }else {
                evalution.setVisibility(View.GONE);
            }
            
            Button callSeller = (Button) findViewById(R.id.order_detail_id_call_seller);//【提醒发货】
            if (EOrderStatus.PAID.toString().equals(order.getStatus())) {
                callSeller.setVisibility(View.VISIBLE);
                callSeller.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reminding the seller is only offered for PAID orders. The request future
                        // is tracked so it is cancelled if the screen is destroyed first.
                        AgnettyFuture callSellerFuture = EvlaRiaApplication.mEvlaRiaFuture.callSeller(order.getId(), 
                                                            new EvlaRiaFutureListener(OrderDetailNewActivity.this) {
    
                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_success);
                            }
                            @Override
                            public void onException(AgnettyResult result) {
                                super.onException(result);
                                if(result.getException() instanceof AgnettyException){
                                    AgnettyException aeException = (AgnettyException)result.getException();
                                    // The failure toast appears only for codes other than 200,
                                    // 700–799, 4001 and 999. Example: code 500 shows the failure
                                    // toast, while 750 shows nothing from this override. Any
                                    // non-Agnetty exception also shows it.
                                    if (aeException.getCode() != 200 && (aeException.getCode() < 700 || aeException.getCode() > 799) && aeException.getCode() != 4001 && aeException.getCode() != 999) {
                                        EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
                                    }
                                }else {
                                    EvlaRiaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
                                }
                            } 
                            
                        });
                        addFutureTask(callSellerFuture);
                    }
                });
            }else {
                callSeller.setVisibility(View.GONE);
            }
            // Messages are fetched again after every render, so a reload for a different orderId
            // also replaces the message list.
            loadLeaveMessages(order.getId());
        }
    }

    LinearLayout messageContainer;
    private NoScrollListView messageList;
    LeaveMessageAdapter messageAdapter;
    private void loadLeaveMessages(String orderId) {
        EvlaRiaApplication.mEvlaRiaFuture.getLeaveMsg(
            orderId, new EvlaRiaFutureListener(this) {

                @Override
                public void onComplete(final AgnettyResult result) {
                    super.onComplete(result);
                    // The message area is hidden and emptied first, so messages from an earlier
                    // order never remain. It becomes visible only when at least one message exists.
                    messageContainer.setVisibility(View.GONE);
                    messageAdapter.setMessages(new ArrayList<OrderMessage>());
                    // With no payload the message area stays hidden and empty, as set just above.
                    if(result.getAttach() == null){
                        return;
                    }
                    // The payload is cast without a type check to the message list. The container
                    // appears only when that list is non-empty.
                    List<OrderMessage> messages = (List<OrderMessage>) result.getAttach();
                    if (ListUtil.isNotEmpty(messages)) {
                        messageContainer.setVisibility(View.VISIBLE);
                        messageAdapter.setMessages(messages);
                    }
                }

            }
        );
    }

    PayWaySelectDialog payWaySelectDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1234 is handled. The message is built on the
        // device from the returned text, the current user, group "0" and the current time, then
        // appended without reloading from the server.
        if (resultCode == RESULT_OK && 1234 == requestCode) {
            String msg = data.getStringExtra("leaveMsgContent");
            ((LinearLayout)findViewById(R.id.order_detail_id_message_container)).setVisibility(View.VISIBLE);
            OrderMessage message = new OrderMessage();
            message.setContent(msg);
            message.setOrderId(orderId);
            message.setUserId(EvlaRiaApplication.mUser.getUserId());
            message.setGroupId("0");
            message.setCreatedAt(System.currentTimeMillis());
            messageAdapter.addMessage(message);
        }
    }

    ConfirmAgainDialog confirmAgainDialog;
    ConfirmReceiveDialog confirmReceiveDialog;

    /**
     * Tasks from the dialogs are merged into this page's list, then each is cancelled.
     * A dialog that was never opened is still null and adds nothing.
     */
    public void cancelFutureTasks() {
        if (confirmReceiveDialog != null) {
            futureTasks.addAll(confirmReceiveDialog.getFutures());
        }
        if (delayPayDialog != null) {
            futureTasks.addAll(delayPayDialog.getFutures());
        }
        if (payWaySelectDialog != null) {
            futureTasks.addAll(payWaySelectDialog.getFutures());
        }
        if (confirmAgainDialog != null) {
            futureTasks.addAll(confirmAgainDialog.getFutures());
        }
        // Because the dialogs' futures are appended on every call, calling this more than once
        // would add them again. Cancelling them again goes through cancel on each future.
        if (ListUtil.isNotEmpty(futureTasks)) {
            for (AgnettyFuture future : futureTasks) {
                future.cancel();
            }
        }
    }

    private List<AgnettyFuture> futureTasks;
    DelayPayDialog delayPayDialog;
    /**
     * Requests the order for the current orderId. On success it replaces the order field and
     * re-renders everything. A null payload leaves the screen as it was. It runs from initViews,
     * from retry and from status broadcasts, and each future is tracked.
     */
    public void loadOrderDetail() {
        AgnettyFuture orderDetail = EvlaRiaApplication.mEvlaRiaFuture.getOrderDetail(orderId
                ,new EvlaRiaFutureListener(this) {

                    @Override
                    public void onComplete(final AgnettyResult result) {
                        super.onComplete(result);
                        if(result.getAttach() == null){
                            return;
                        }
                        order = (Order) result.getAttach();
                        showOrderDetail(OrderDetailNewActivity.this.order);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // Error toasts follow the same code split as elsewhere in this class.
                        // Codes 200, 700–799, 4001 and 999 show the server's message, and any
                        // other code shows the generic detail-failure string. Example: code 404
                        // shows order_detail_failure, and so does a non-Agnetty exception.
                        if(result.getException() instanceof AgnettyException){
                            AgnettyException aeException = (AgnettyException)result.getException();
                            if (aeException.getCode() == 200) {
                                 EvlaRiaUtil.toast(mContext, aeException.getMessage());
                            }else if((aeException.getCode() >=700 && aeException.getCode() <= 799) || aeException.getCode() == 4001 || aeException.getCode() == 999) {
                                EvlaRiaUtil.toast(mContext, aeException.getMessage());
                            }else {
                                EvlaRiaUtil.toast(mContext, R.string.order_detail_failure);
                            }
                        }else {
                            EvlaRiaUtil.toast(mContext, R.string.order_detail_failure);
                        }
                    }
                }
            );
        addFutureTask(orderDetail);
   }
    public void loadPayWays() {
        // The waiting dialog is shown when the request starts and is cancelled on each way it
        // ends: no network, completion or exception. That keeps it from staying on screen.
        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        AgnettyFuture payWaysFuture = EvlaRiaApplication.mEvlaRiaFuture.getPayWays(new EvlaRiaFutureListener(this) {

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
            public void onComplete(final AgnettyResult result) {
                super.onComplete(result);
                dialog.cancel();
                if (result.getAttach() == null) {
                    return;
                }
                // The selection dialog is stored in a field so cancelFutureTasks can reach its
                // futures. It receives the WeChat handle, the returned pay ways and the current
                // order field.
                OrderDetailNewActivity.this.payWaySelectDialog = new PayWaySelectDialog(OrderDetailNewActivity.this, wxApi,
                        R.style.common_dialog_style, (List<PayWay>) result.getAttach(), order, "ORDERDETAIL");
                payWaySelectDialog.show();
            }
    
            @Override
            public void onException(final AgnettyResult result) {
                super.onException(result);
                dialog.cancel();
                if(result.getException() instanceof AgnettyException){
                    AgnettyException aeException = (AgnettyException)result.getException();
                    if (aeException.getCode() == 200) {
                         EvlaRiaUtil.toast(mContext, aeException.getMessage());
                    }else if((aeException.getCode() >=700 && aeException.getCode() <= 799) || aeException.getCode() == 4001 || aeException.getCode() == 999) {
                        EvlaRiaUtil.toast(mContext, aeException.getMessage());
                    }else {
                        EvlaRiaUtil.toast(mContext, R.string.order_detail_get_pay_ways_failure);
                    }
                }else {
                    EvlaRiaUtil.toast(mContext, R.string.order_detail_get_pay_ways_failure);
                }
            }
        });
        addFutureTask(payWaysFuture);
    }

    /**
     * Same behavior as the top-left arrow: go home first when opened with the "ott" flag, then
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (fromOtt) {
            IntentManager.goHomeActivity(this);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelFutureTasks();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if (intent != null && StringUtil.isNotBlank(intent.getAction()) && "com.evlaria.app.BROADCAST_ACTION.ORDER_STATUS_ACTION".equals(intent.getAction())
                && StringUtil.isNotBlank(intent.getStringExtra("orderId"))) {
            orderId = intent.getStringExtra("orderId");
            loadOrderDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
