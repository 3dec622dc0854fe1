/*
 * Loads one order by id and renders its status, times, logistics, address, products, fees and
 * action buttons, then its leave-messages. initTop reads the intent extras and wires retry and
 * back. initViews may first use up one unread order notice, then binds the message list and starts
 * the order request. Each reload reruns initData, which rebuilds every section from the order's
 * status, then sendRequestForMsg. onClick, onActivityResult and onResume handle the pay, refund
 * and add-message round trips, sharing the isRequestForOrder flag to decide whether coming back
 * needs a fresh order request.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.base.OrderMessage;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.data.enums.EMessageType;
import com.evlaria.app.data.enums.EOrderStatus;
import com.evlaria.app.data.enums.EOrderType;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.adapter.LeaveMsgAdapter;
import com.evlaria.app.ui.adapter.OrderDetailAdapter;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.ConfirmAgainDialog;
import com.evlaria.app.ui.dialog.ConfirmReceiveDialog;
import com.evlaria.app.ui.dialog.DelayPayDialog;
import com.evlaria.app.ui.dialog.PayAgainDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

/**
 * Shows one order's detail and its leave-messages. The order is reloaded on create, on retry, on
 * order and leave-message broadcasts, and on the first resume after leaving for the refund web
 * page. The buttons hand on to the listeners beside this class.
 */
public class OrderDetailActivity extends BaseTopActivity {
    private Button mBtnAddMsg;
    LinearLayout mLlMsgContainer;
    private NoScrollListView mMsgList;
    /**
     * Comes from the "orderId" intent extra and is used by every request and by the refund URL;
     * onOrder can replace it with another order's id.
     */
    String mOrderId;
    LeaveMsgAdapter mLeaveMsgAdapter;
    /**
     * Read by initData for the fee rows and by sendRequestForMsg for the status, so it has to be
     * set before either runs.
     */
    Order mOrder;
    /**
     * The dialogs the order's buttons open; each click builds a new one.
     */
    PayAgainDialog mPayAgainDialog;
    ConfirmReceiveDialog mConfirmReceiveDialog;
    DelayPayDialog mDelayPayDialog;
    ConfirmAgainDialog mConfirmAgainDialog;
    IWXAPI msgApi;
    /**
     * Request code for the leave-message screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static final int CODE = 1234;
    boolean mOTT = false; // orderTradeTip进入标记
    /**
     * The notice this page was opened from; it travels in the delete broadcast sent by initViews.
     */
    private Message mMsg;
    /**
     * Set when the user leaves for the refund web page, because the order status may change
     * there. It starts false, so the first onResume does not repeat the request initViews already
     * made.
     */
    private boolean isRequestForOrder = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the check either way, so one trip to the refund page causes
        // exactly one reload.
        if (isRequestForOrder) {
            sendRequestForOrder();
        }
        isRequestForOrder = false;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initTop() {
        // mOTT and mMsg are read here and later used by initViews and onBackPressed.
        mOrderId = getIntent().getStringExtra("orderId");
        mOTT = getIntent().getBooleanExtra("ott", false);
        mMsg = (Message) getIntent().getSerializableExtra("message");
        showLeft(R.drawable.common_back_arrow);

        // Retry only repeats the order request; the messages follow once the order arrives again.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                sendRequestForOrder();
            }
        });

        setOnLeftListener(new LeftClickListener(this));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initViews() {
        // 如果是订单变更提醒进入点击后将消息提醒数减1
        if (mOTT) {
            // Without a logged-in user the page goes home and finishes, returning before any view
            // is bound or any request is sent.
            if (EvlaRiaApplication.mUser == null) {
                IntentManager.goHomeActivity(this);
                finish();
                return;
            }
            String userId = EvlaRiaApplication.mUser.getUserId();
            int num = EvlaRiaApplication.mPreferences.getUnReadMsgNum(userId);
            // The count is lowered only while above zero, so a count of 3 becomes 2, and a count
            // of 0 stays 0 with no delete broadcast.
            if (num > 0) {
                EvlaRiaApplication.mPreferences.setUnReadMsgNum(userId, num - 1);
                IntentManager.sendDelMessageBroadcast(this, mMsg);
            }
        }
        mBtnAddMsg = (Button) findViewById(R.id.order_detail_id_add_message);
        mLlMsgContainer = (LinearLayout) findViewById(R.id.order_detail_id_message_container);
        mMsgList = (NoScrollListView) findViewById(R.id.order_detail_id_message_list);
        mLeaveMsgAdapter = new LeaveMsgAdapter(this);
        mMsgList.setAdapter(mLeaveMsgAdapter);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Sent last, after the message adapter is attached to its list.
        sendRequestForOrder();
    }

    public void sendRequestForOrder() {
        // The listener stores the order, fills the page and then asks for the messages.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getOrderDetail(mOrderId, new OrderDetailFutureListener(this, this)));
    }

    void initData(final Order order) {
        // A null order leaves the page as it was. Every section below sets visibility both ways,
        // because initData reruns on each reload against the same views and must hide what an
        // earlier pass showed.
        if (order != null) {
            String status = order.getStatus();
            // Each branch sets the title and passes seven positional times to initOrderTime, with
            // zero meaning a hidden row. A status matching no branch leaves the title and times
            // from the previous pass.
            if (EOrderStatus.SHIPPED.toString().equals(status)) {
                showTitle(EOrderStatus.SHIPPED.getShowStr());
                // For shipped orders, latestSignAt fills the automatic-confirm-time slot.
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), order.getLatestSignAt(), 0, 0);
            } else if (EOrderStatus.SUCCESS.toString().equals(status)) {
                showTitle(EOrderStatus.SUCCESS.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), 0, order.getSucceedAt(), 0);
            } else if (EOrderStatus.PAID.toString().equals(status)) {
                showTitle(EOrderStatus.PAID.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, 0, 0, 0, 0);
            } else if (EOrderStatus.REFUNDING.toString().equals(status)) {
                showTitle(EOrderStatus.REFUNDING.getShowStr());
                // Refunding passes the same four times as the cancelled branch: created, paid,
                // refund and cancelled.
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt(), 0, 0, 0, order.getCancelledAt());
            } else if (EOrderStatus.SUBMITTED.toString().equals(status)) {
                showTitle(EOrderStatus.SUBMITTED.getShowStr());
                initOrderTime(order.getCreatedAt(), 0, 0, 0, 0, 0, 0);
            } else if (EOrderStatus.CANCELLED.toString().equals(status) || EOrderStatus.CLOSED.toString().equals(status)) {
                // CLOSED shares the cancelled title and times.
                showTitle(EOrderStatus.CANCELLED.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt(), 0, 0, 0, order.getCancelledAt());
            }
            // 支付按钮
            if (EOrderStatus.SUBMITTED.toString().equals(status)) {
                // The pay button goes to this activity's onClick, which fetches pay ways before
                // any pay dialog.
                findViewById(R.id.order_detail_id_pay_btn_container).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_pay_btn).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_pay_btn_container).setVisibility(View.GONE);
            }
            // 物流
            if (StringUtil.isNotBlank(order.getLogisticsCompany()) && StringUtil.isNotBlank(order.getLogisticsOrderNo())) {
                // Shown only when both the company and the tracking number are non-blank; if
                // either is blank the whole row hides.
                findViewById(R.id.order_detail_id_kuaidi).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_name)).setText(getString(R.string.order_detail_kudi_company,
                    order.getLogisticsCompany()));
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_num)).setText(getString(R.string.order_detail_kudi_no,
                    order.getLogisticsOrderNo()));
                // The whole row and the copy icon get separate listeners, each given this order.
                findViewById(R.id.order_detail_id_kuaidi).setOnClickListener(new LogisticsClickListener(this, order));
                findViewById(R.id.order_detail_id_kuaidi_num_copy).setOnClickListener(new CopyLogisticsNoClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_kuaidi).setVisibility(View.GONE);
            }
            // 收货信息
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_name)).setText(getString(R.string.order_detail_receiver_name,
                order.getOrderAddress().getConsignee()));
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_phone)).setText(order.getOrderAddress().getPhone());
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_addr)).setText(getString(R.string.order_detail_receiver_addr,
                order.getAddressDetails()));
            // 商家: 与卖家交流 opens the chat with the seller.
            findViewById(R.id.order_detail_id_contact_seller).setOnClickListener(new ChatSellerClickListener(this, order));
            if (StringUtil.isNotBlank(order.getShopName())) {
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_shop_name)).setText(order.getShopName());
            } else {
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.GONE);
            }
            // 商品信息
            if (order != null && ListUtil.isNotEmpty(order.getOrderItems())) {
                // The product list hides when the order has no items.
                findViewById(R.id.order_detail_id_product_info_container).setVisibility(View.VISIBLE);
                NoScrollListView products = (NoScrollListView) findViewById(R.id.order_detail_id_product_info);
                // A new adapter is built on every pass, so a reload replaces the product rows
                // rather than adding to them.
                products.setAdapter(new OrderDetailAdapter(this, order, 0, "ORDERDETAIL"));
            } else {
                findViewById(R.id.order_detail_id_product_info_container).setVisibility(View.GONE);
            }
            // 优惠信息
            ((TextView) findViewById(R.id.order_detail_id_price_total_discount)).setText(Html.fromHtml(getString(
                R.string.order_detail_main_discount, mOrder.getDiscountFee())));
            ((TextView) findViewById(R.id.order_detail_id_price_total_logisticsfee)).setText(Html.fromHtml(getString(
                R.string.order_detail_main_logistics_fee, mOrder.getLogisticsFee())));
            ((TextView) findViewById(R.id.order_detail_id_price_total_fee)).setText(Html.fromHtml(getString(
                R.string.order_detail_main_total_fee, mOrder.getTotalFee())));
            // 按钮 : 确认收货及延长收货时间
            if (EOrderStatus.SHIPPED.toString().equals(status)) {
                // Confirm-receive and delay-payment appear together, and only for SHIPPED.
                findViewById(R.id.order_detail_id_confirm_receive).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_delay_pay).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_delay_pay).setOnClickListener(new DelayPayClickListener(this, order));
                findViewById(R.id.order_detail_id_confirm_receive).setOnClickListener(new ConfirmReceiveClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_confirm_receive).setVisibility(View.GONE);
                findViewById(R.id.order_detail_id_delay_pay).setVisibility(View.GONE);
            }
            // 按钮：退款
            if (order.isShowRefundBtn()) {
                // Refund visibility comes from the order's own flag, not from its status; the
                // click opens the refund page in onClick.
                findViewById(R.id.order_detail_id_pay_back).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_pay_back).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_pay_back).setVisibility(View.GONE);
            }
            // 按钮：催单
            if (EOrderStatus.PAID.toString().equals(status)) {
                // The urge-the-seller button appears only for PAID.
                findViewById(R.id.order_detail_id_call_seller).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_call_seller).setOnClickListener(new ContactSellerClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_call_seller).setVisibility(View.GONE);
            }
            // 按钮：评价
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())) {
                // Evaluation appears only for SUCCESS.
                findViewById(R.id.order_detail_id_evaluation).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_evaluation).setOnClickListener(new EvaluateClickListener(this));
            } else {
                findViewById(R.id.order_detail_id_evaluation).setVisibility(View.GONE);
            }
            // 是否显示按钮栏的头部分割线
            if (judgeShowDivider()) {
                // Must come after the five button blocks above, since judgeShowDivider reads the
                // visibility they just set.
                findViewById(R.id.order_detail_id_confirm_receive_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.order_detail_id_confirm_receive_divider).setVisibility(View.GONE);
            }
            // 订单信息
            String type = order.getType();
            // A type matching none of the four leaves the type text as it was.
            if (EOrderType.DIRECT.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(
                    R.string.order_detail_main_order_type, EOrderType.DIRECT.getShowStr()));
            } else if (EOrderType.COD.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(
                    R.string.order_detail_main_order_type, EOrderType.COD.getShowStr()));
            } else if (EOrderType.DANBAO.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(
                    R.string.order_detail_main_order_type, EOrderType.DANBAO.getShowStr()));
            } else if (EOrderType.PREORDER.toString().equals(type)) {
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_type)).setText(getString(
                    R.string.order_detail_main_order_type, EOrderType.PREORDER.getShowStr()));
            }
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_num)).setText(getString(
                R.string.order_detail_main_order_num, order.getOrderNo()));
            // 长按复制订单号
            findViewById(R.id.order_detail_id_other_info_order_num).setOnLongClickListener(new CopyOrderNoLongClickListener(this, order));
            // 联系卖家电话
            if (StringUtil.isNotBlank(order.getSellerPhone())) {
                // The seller-phone row shows and dials only when a non-blank phone is present.
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_sellerphone)).setText(getString(
                    R.string.order_detail_main_seller_phone, order.getSellerPhone()));
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setOnClickListener(new DialPhoneClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.order_detail_id_other_info_qq)).setText(getString(R.string.order_detail_contact_qq_info));
            ((TextView) findViewById(R.id.order_detail_id_service_tel)).setText(getString(R.string.order_detail_service_tel));
            // The service-phone row always shows and is wired on every pass.
            findViewById(R.id.order_detail_id_service_tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EvlaRiaUtil.callSellerServiceTel(OrderDetailActivity.this);
                }
            });
            // 平台微信
            if (order.getPlatFormWeixin() != null) {
                // Only null is tested, so an empty value still shows the copy row.
                findViewById(R.id.order_detail_id_copy_weixin).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_copy_weixin).setOnClickListener(new CopyWeixinClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_copy_weixin).setVisibility(View.GONE);
            }
            // 按钮：删除订单
            if (EOrderStatus.SUCCESS.toString().equals(status) || EOrderStatus.CANCELLED.toString().equals(status)
                    || EOrderStatus.CLOSED.toString().equals(status)) {
                // Delete shows for finished orders only: SUCCESS, CANCELLED or CLOSED.
                findViewById(R.id.order_detail_id_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_delete).setOnClickListener(new DeleteOrderClickListener(this, order));
            } else {
                findViewById(R.id.order_detail_id_delete).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent != null) {
            Message msg = (Message) intent.getSerializableExtra("message");
            // Only leave-message notices for the order on screen trigger a reload; other types and
            // other orders' notices are ignored.
            if (msg != null && EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue() == msg.getType() && mOrderId.equals(msg.getData0())) {
                mOrderId = msg.getData0();
                sendRequestForOrder();
            }
        }
    }

    @Override
    protected void onOrder(Intent intent) {
        super.onOrder(intent);
        // Any order broadcast with a non-blank id reloads, and it can switch the page to that id
        // even if it differs from the one shown.
        if (intent != null && StringUtil.isNotBlank(intent.getStringExtra("orderId"))) {
            mOrderId = intent.getStringExtra("orderId");
            sendRequestForOrder();
        }
    }

    private String turnStr(long time) {
        // Renders epoch milliseconds with a 24-hour clock, down to the second.
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_detail_id_pay_btn:
                // 去支付: the pay ways come first, then the pay dialog for this order.
                WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
                attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getPayWays(new PayAgainFutureListener(this, this, dialog)));
                break;
            case R.id.order_detail_id_pay_back:
                // The refund URL is built by replacing the literal "{orderId}" placeholder in the
                // address constant with mOrderId.
                IntentManager.goAuthWebActivity(this, EvlaRiaCst$REQUEST_API.PAY_BACK_ADDR.replace("{orderId}", mOrderId),
                    getString(R.string.order_detail_pay_back));
                // Set after launching, so the first onResume on return reloads the order, whose
                // status may have changed.
                isRequestForOrder = true;
                break;
            case R.id.order_detail_id_add_message:
                // 添加留言
                IntentManager.goLeaveMessageActivity(this, CODE, mOrderId);
                // Cleared so the return from this screen does not reload; onActivityResult, which
                // runs before onResume, adds the new message locally instead.
                isRequestForOrder = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling, so a page opened from a notice also brings the home
        // screen up.
        if (mOTT) {
            IntentManager.goHomeActivity(this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the leave-message request is handled; a cancel adds
        // nothing.
        if (resultCode == RESULT_OK && CODE == requestCode) {
            // Fresh lookups of the same views; both are forced visible, since the list may have
            // been empty and hidden before.
            Button mBtnAddMsg = (Button) findViewById(R.id.order_detail_id_add_message);
            LinearLayout mLlMsgContainer = (LinearLayout) findViewById(R.id.order_detail_id_message_container);
            mBtnAddMsg.setVisibility(View.VISIBLE);
            mLlMsgContainer.setVisibility(View.VISIBLE);
            // Built locally from the "leaveMsgContent" extra with group "0" and the current time,
            // so it shows without a reload; this needs a logged-in user.
            OrderMessage msg = new OrderMessage();
            msg.setContent(data.getStringExtra("leaveMsgContent"));
            msg.setOrderId(mOrderId);
            msg.setUserId(EvlaRiaApplication.mUser.getUserId());
            msg.setGroupId("0");
            msg.setCreatedAt(System.currentTimeMillis());
            mLeaveMsgAdapter.addMessage(msg);
        }
    };

    /**
     * True when any of the urge, evaluation, delay, confirm-receive or refund buttons is visible;
     * the pay and delete buttons do not count. For a PAID order, for example, the urge button
     * alone makes it true.
     */
    private boolean judgeShowDivider() {
        return (findViewById(R.id.order_detail_id_call_seller).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_evaluation).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_delay_pay).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_confirm_receive).getVisibility() == View.VISIBLE || findViewById(
            R.id.order_detail_id_pay_back).getVisibility() == View.VISIBLE);

    }

    /**
     * Requires mOrder to be set already. The leave-message request is built with mOrderId.
     */
    void sendRequestForMsg(String orderId) {
        // Adding a message is offered for every status except CLOSED and CANCELLED.
        if (!EOrderStatus.CLOSED.toString().equals(mOrder.getStatus()) && !EOrderStatus.CANCELLED.toString().equals(mOrder.getStatus())) {
            mBtnAddMsg.setVisibility(View.VISIBLE);
            mBtnAddMsg.setOnClickListener(this);
        } else {
            mBtnAddMsg.setVisibility(View.GONE);
        }
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.getLeaveMsg(mOrderId, new LeaveMsgFutureListener(this, this)));
    }

    /**
     * Each of the seven times fills its own row, and zero hides that row. For SUBMITTED only
     * createdAt is non-zero, so only the created row shows and the other six hide.
     */
    private void initOrderTime(long createAt, long paidAt, long backpayTime, long shippedAt, long automTime, long succeedAt,
            long canceledAt) {
        // 创建
        if (createAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_createdtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_createdtime)).setText(getString(
                R.string.order_detail_main_create_time, turnStr(createAt)));
        } else {
            findViewById(R.id.order_detail_id_other_info_order_createdtime).setVisibility(View.GONE);
        }
        // 支付
        if (paidAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setText(getString(
                R.string.order_detail_main_pay_time, turnStr(paidAt)));
        } else {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_paidtime)).setVisibility(View.GONE);
        }
        // 退款
        if (backpayTime != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setText(getString(
                R.string.order_detail_main_backpay_time, turnStr(backpayTime)));
        } else {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_backpaytime)).setVisibility(View.GONE);
        }
        // 发货
        if (shippedAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_sendtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_sendtime)).setText(getString(
                R.string.order_detail_main_send_time, turnStr(shippedAt)));
        } else {
            findViewById(R.id.order_detail_id_other_info_order_sendtime).setVisibility(View.GONE);
        }
        // 自动确认收货时间
        if (automTime != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_automtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_automtime)).setText(getString(
                R.string.order_detail_main_autom_confirm_time, turnStr(automTime)));
        } else {
            findViewById(R.id.order_detail_id_other_info_order_automtime).setVisibility(View.GONE);
        }
        // 确认收货时间
        if (succeedAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_succeedtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_succeedtime)).setText(getString(
                R.string.order_detail_main_confirm_time, turnStr(succeedAt)));
        } else {
            findViewById(R.id.order_detail_id_other_info_order_succeedtime).setVisibility(View.GONE);
        }
        // 关闭时间
        if (canceledAt != 0) {
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_cancelledtime)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.order_detail_id_other_info_order_cancelledtime)).setText(getString(
                R.string.order_detail_main_cancelled_time, turnStr(canceledAt)));
        } else {
            findViewById(R.id.order_detail_id_other_info_order_cancelledtime).setVisibility(View.GONE);
        }
    }
}
