package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Order;
import com.torbeno.android.evlaria.data.bean.base.OrderItemList;
import com.torbeno.android.evlaria.data.bean.base.OrderMessage;
import com.torbeno.android.evlaria.data.bean.resp.GetLeaveMsgResp;
import com.torbeno.android.evlaria.data.bean.resp.OrderDetailResp;
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.data.enums.EMessageType;
import com.torbeno.android.evlaria.data.enums.EOrderStatus;
import com.torbeno.android.evlaria.data.enums.EOrderType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.adapter.LeaveMsgAdapter;
import com.torbeno.android.evlaria.ui.adapter.OrderProductAdapter;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.ConfirmReceiveDialog;
import com.torbeno.android.evlaria.ui.dialog.DelayPayDialog;
import com.torbeno.android.evlaria.ui.widget.MyListView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

/**
 * Shows one order's detail and its leave-messages. The order is reloaded on create, on retry, on
 * order and leave-message broadcasts, and on the first resume after leaving for the pay or refund
 * web page.
 */
public class OrderDetailActivity extends BaseTopActivity {
    private Button mBtnAddMsg;
    private LinearLayout mLlMsgContainer;
    private MyListView mMsgList;
    private String mOrderId;
    private LeaveMsgAdapter mLeaveMsgAdapter;
    private Order mOrder;
    /**
     * Order from the previous successful load. It stays null until the first response, so the
     * first load never sends a status-change broadcast.
     */
    private Order mOrderTemp;
    /**
     * Request code for the leave-message screen. onActivityResult only acts on results carrying
     * this code.
     */
    private static final int CODE = 1234;
    private boolean mOTT = false; // orderTradeTip进入标记
    private Message mMsg;
    /**
     * Set when the user leaves for the pay or refund web page, because the order status may change
     * there. It starts false, so the first onResume does not repeat the request initViews already
     * made.
     */
    private boolean isRequestForOrder = false;

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads once and then clears the flag, so later resumes do not reload again.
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
        mOrderId = getIntent().getStringExtra("orderId");
        mOTT = getIntent().getBooleanExtra("ott", false);
        mMsg = (Message) getIntent().getSerializableExtra("message");
        showLeft(R.drawable.common_back_arrow);

        // Retry is shown on no network or an exception. It reissues the same order request with
        // the current mOrderId.
        setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                sendRequestForOrder();
            }
        });

        setOnLeftListener(new OnLeftListener() {
            @Override
            public void onLeft() {
                // When entered from an order-change tip, home is started before finishing, so the
                // user lands on home instead of leaving the app.
                if (mOTT) {
                    IntentManager.goHomeActivity(OrderDetailActivity.this);
                }
                
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initViews() {
        // 如果是订单变更提醒进入点击后将消息提醒数减1
        if (mOTT) {
            // The unread count is kept per user id. Without a logged-in user there is no key, so
            // go home. The return skips all view setup.
            if (AustriaApplication.mUser == null) {
                IntentManager.goHomeActivity(this);
                finish();
                return;
            }
            String userId = AustriaApplication.mUser.getUserId();
            int num = AustriaApplication.mPreferences.getUnReadMsgNum(userId);
            // The counter never goes below zero. The delete-message broadcast is sent only when a
            // decrement actually happened.
            if (num > 0) {
                AustriaApplication.mPreferences.setUnReadMsgNum(userId, num - 1);
                IntentManager.sendDelMessageBroadcast(this, mMsg);
            }
        }
        mBtnAddMsg = (Button) findViewById(R.id.order_detail_id_add_message);
        mLlMsgContainer = (LinearLayout) findViewById(R.id.order_detail_id_message_container);
        mMsgList = (MyListView) findViewById(R.id.order_detail_id_message_list);
        mLeaveMsgAdapter = new LeaveMsgAdapter(this);
        mMsgList.setAdapter(mLeaveMsgAdapter);
        sendRequestForOrder();
    }

    public void sendRequestForOrder() {
        AustriaApplication.mAustriaFuture.getOrderDetail(mOrderId, new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                hideLoading();
                // A null response or null data only shows a toast. The page keeps whatever it last
                // showed.
                OrderDetailResp resp = (OrderDetailResp) result.getAttach();
                if (resp != null && resp.getData() != null) {
                    mOrder = resp.getData();
                    initData(mOrder);
                    // This compares against the previous load, so only a change seen between two
                    // loads on this page is broadcast. The previous status is expected to be
                    // non-null.
                    if (mOrderTemp != null && !mOrderTemp.getStatus().equals(resp.getData().getStatus())) {
                        // 订单状态发生变化，发送广播通知
                        IntentManager.sendOrderStatusBroadcast(OrderDetailActivity.this, mOrderId, resp.getData().getStatus());
                    }
                    // This must come after the comparison, or every change would compare equal.
                    mOrderTemp = resp.getData();
                } else {
                    AustriaUtil.toast(OrderDetailActivity.this, R.string.order_detail_get_fail);
                }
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
                AustriaUtil.toast(OrderDetailActivity.this, R.string.order_detail_get_fail);
            }
        });
    }

    private void initData(final Order order) {
        if (order != null) {
            String status = order.getStatus();
            // Each status passes 0 for the times it should not show, and initOrderTime hides the
            // rows with 0. An unknown status leaves the title and time rows as they were.
            if (EOrderStatus.SHIPPED.toString().equals(status)) {
                showTitle(EOrderStatus.SHIPPED.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), order.getLatestSignAt(), 0, 0);
            } else if (EOrderStatus.SUCCESS.toString().equals(status)) {
                showTitle(EOrderStatus.SUCCESS.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, order.getShippedAt(), 0, order.getSucceedAt(), 0);
            } else if (EOrderStatus.PAID.toString().equals(status)) {
                showTitle(EOrderStatus.PAID.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), 0, 0, 0, 0, 0);
            } else if (EOrderStatus.REFUNDING.toString().equals(status)) {
                showTitle(EOrderStatus.REFUNDING.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt(), 0, 0, 0, order.getCancelledAt());
            } else if (EOrderStatus.SUBMITTED.toString().equals(status)) {
                showTitle(EOrderStatus.SUBMITTED.getShowStr());
                initOrderTime(order.getCreatedAt(), 0, 0, 0, 0, 0, 0);
            } else if (EOrderStatus.CANCELLED.toString().equals(status) || EOrderStatus.CLOSED.toString().equals(status)) {
                // CLOSED shares the CANCELLED title and time layout.
                showTitle(EOrderStatus.CANCELLED.getShowStr());
                initOrderTime(order.getCreatedAt(), order.getPaidAt(), order.getRefundAt(), 0, 0, 0, order.getCancelledAt());
            }
            // 支付按钮
            if (EOrderStatus.SUBMITTED.toString().equals(status)) {
                findViewById(R.id.order_detail_id_pay_btn_container).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_pay_btn).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_pay_btn_container).setVisibility(View.GONE);
            }
            // 物流
            if (StringUtil.isNotBlank(order.getLogisticsCompany()) && StringUtil.isNotBlank(order.getLogisticsOrderNo())) {
                findViewById(R.id.order_detail_id_kuaidi).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_name)).setText(getString(R.string.order_detail_kudi_company,
                    order.getLogisticsCompany()));
                ((TextView) findViewById(R.id.order_detail_id_kuaidi_num)).setText(getString(R.string.order_detail_kudi_no,
                    order.getLogisticsOrderNo()));
            } else {
                findViewById(R.id.order_detail_id_kuaidi).setVisibility(View.GONE);
            }
            // 收货信息
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_name)).setText(getString(R.string.order_detail_receiver_name,
                order.getOrderAddress().getConsignee()));
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_phone)).setText(order.getOrderAddress().getPhone());
            ((TextView) findViewById(R.id.order_detail_id_receiver_info_addr)).setText(getString(R.string.order_detail_receiver_addr,
                order.getAddressDetails()));
            // 商家
            if (StringUtil.isNotBlank(order.getShopName())) {
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_shop_name)).setText(order.getShopName());
            } else {
                findViewById(R.id.order_detail_id_shop_name).setVisibility(View.GONE);
            }
            // 商品信息
            if (order != null && ListUtil.isNotEmpty(order.getOrderItems())) {
                findViewById(R.id.order_detail_id_product_info_container).setVisibility(View.VISIBLE);
                MyListView products = (MyListView) findViewById(R.id.order_detail_id_product_info);
                products.setAdapter(new OrderProductAdapter(this, order, 0));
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
                findViewById(R.id.order_detail_id_confirm_receive).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_delay_pay).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_delay_pay).setOnClickListener(this);
                findViewById(R.id.order_detail_id_confirm_receive).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_confirm_receive).setVisibility(View.GONE);
                findViewById(R.id.order_detail_id_delay_pay).setVisibility(View.GONE);
            }
            // 按钮：退款
            if (order.isShowRefundBtn()) {
                findViewById(R.id.order_detail_id_pay_back).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_pay_back).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_pay_back).setVisibility(View.GONE);
            }
            // 按钮：催单
            if (EOrderStatus.PAID.toString().equals(status)) {
                findViewById(R.id.order_detail_id_call_seller).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_call_seller).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_call_seller).setVisibility(View.GONE);
            }
            // 按钮：评价
            if (EOrderStatus.SUCCESS.toString().equals(order.getStatus())) {
                findViewById(R.id.order_detail_id_evaluation).setVisibility(View.VISIBLE);
                findViewById(R.id.order_detail_id_evaluation).setOnClickListener(this);
            } else {
                findViewById(R.id.order_detail_id_evaluation).setVisibility(View.GONE);
            }
            // 是否显示按钮栏的头部分割线
            if (judgeShowDivider()) {
                findViewById(R.id.order_detail_id_confirm_receive_divider).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.order_detail_id_confirm_receive_divider).setVisibility(View.GONE);
            }
            // 订单信息
            String type = order.getType();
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
            findViewById(R.id.order_detail_id_other_info_order_num).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AustriaUtil.copy(order.getOrderNo(), OrderDetailActivity.this);
                    AustriaUtil.toast(OrderDetailActivity.this, R.string.common_copy_right);
                    // Returning false leaves the long click unconsumed after copying.
                    return false;
                }
            });
            // 联系卖家电话
            if (StringUtil.isNotBlank(order.getSellerPhone())) {
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.order_detail_id_other_info_order_sellerphone)).setText(getString(
                    R.string.order_detail_main_seller_phone, order.getSellerPhone()));
                // ACTION_CALL places the call directly instead of opening the dialer. It needs the
                // CALL_PHONE permission.
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getSellerPhone()));
                        startActivity(intent);
                    }
                });
            } else {
                findViewById(R.id.order_detail_id_other_info_order_sellerphone).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.order_detail_id_other_info_qq)).setText(getString(R.string.order_detail_contact_qq_info));
            ((TextView) findViewById(R.id.order_detail_id_service_tel)).setText(getString(R.string.order_detail_service_tel));
            findViewById(R.id.order_detail_id_service_tel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + OrderDetailActivity.this.getString(R.string.order_detail_service_tel)));
                    startActivity(intent);
                }
            });
            // Messages are refetched after every order load. The add-message button is decided
            // from the order's status there.
            sendRequestForMsg(order.getId());
        }
    }

    @Override
    protected void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent != null) {
            Message msg = (Message) intent.getSerializableExtra("message");
            // Only a leave-message notice for the order already shown triggers a reload. mOrderId
            // must be non-null here.
            if (msg != null && EMessageType.MESSAGE_TYPE_ORDER_LEAEVE.getValue() == msg.getType() && mOrderId.equals(msg.getData0())) {
                mOrderId = msg.getData0();
                sendRequestForOrder();
            }
        }
    }

    @Override
    protected void onOrder(Intent intent) {
        super.onOrder(intent);
        // A blank order id is ignored. Otherwise the page switches to that order and reloads it.
        if (intent != null && StringUtil.isNotBlank(intent.getStringExtra("orderId"))) {
            mOrderId = intent.getStringExtra("orderId");
            sendRequestForOrder();
        }
    }

    private String turnStr(long time) {
        // Time is in epoch milliseconds, shown on a 24-hour clock with seconds.
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_detail_id_pay_btn:
                String spmValue = HeatMap.getSpotSymbol();
                // 去支付
                IntentManager
                    .goAuthWebActivity(this, AustriaCst.REQUEST_API.PAY_ORDER_ADDR.replace("{orderId}", mOrderId) + "?spm="
                            + spmValue, getString(R.string.order_detail_pay_title));
                // The payment result is not returned to this activity, so the order is reloaded on
                // return instead.
                isRequestForOrder = true;
                break;
            case R.id.order_detail_id_contact_seller:
                // 与卖家交流
                IntentManager.goAuthWebActivity(this, "", null);
                break;
            case R.id.order_detail_id_call_seller:
                callSeller();
                break;
            case R.id.order_detail_id_pay_back:
                IntentManager.goAuthWebActivity(this, AustriaCst.REQUEST_API.PAY_BACK_ADDR.replace("{orderId}", mOrderId),
                    getString(R.string.order_detail_pay_back));
                // A refund started on the web page changes the status, so reload on return.
                isRequestForOrder = true;
                break;
            case R.id.order_detail_id_evaluation:
                // 评价
                if (mOrder != null && ListUtil.isNotEmpty(mOrder.getOrderItems())) {
                    OrderItemList list = new OrderItemList();
                    list.setmOrderItems(mOrder.getOrderItems());
                    IntentManager.goOrderEvalutionActivity(this, list, mOrder.getId());
                }
                break;
            case R.id.order_detail_id_delay_pay:
                DelayPayDialog delayDialog = new DelayPayDialog(this, R.style.common_dialog_style, mOrder);
                delayDialog.show();
                break;
            case R.id.order_detail_id_confirm_receive:
                ConfirmReceiveDialog confirmDialog = new ConfirmReceiveDialog(this, R.style.common_dialog_style, mOrder);
                confirmDialog.show();
                break;
            case R.id.order_detail_id_add_message:
                // 添加留言
                IntentManager.goLeaveMessageActivity(this, CODE, mOrderId);
                // A new message comes back through onActivityResult and is appended locally, so no
                // order reload is needed on resume.
                isRequestForOrder = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mOTT) {
            IntentManager.goHomeActivity(this);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed leave-message screen changes nothing. On success the message is
        // built locally and appended without a server refetch. It is stamped with the client clock
        // and group "0". A logged-in user is assumed.
        if (resultCode == RESULT_OK && CODE == requestCode) {
            Button mBtnAddMsg = (Button) findViewById(R.id.order_detail_id_add_message);
            LinearLayout mLlMsgContainer = (LinearLayout) findViewById(R.id.order_detail_id_message_container);
            // The container may have been hidden by an empty or failed message load, so it is
            // shown again for the first message.
            mBtnAddMsg.setVisibility(View.VISIBLE);
            mLlMsgContainer.setVisibility(View.VISIBLE);
            OrderMessage msg = new OrderMessage();
            msg.setContent(data.getStringExtra("leaveMsgContent"));
            msg.setOrderId(mOrderId);
            msg.setUserId(AustriaApplication.mUser.getUserId());
            msg.setGroupId("0");
            msg.setCreatedAt(System.currentTimeMillis());
            mLeaveMsgAdapter.addMessage(msg);
        }
    };

    /**
     * The divider shows when any of the five action buttons is visible. The pay button is not
     * counted.
     */
    private boolean judgeShowDivider() {
        return (findViewById(R.id.order_detail_id_call_seller).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_evaluation).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_delay_pay).getVisibility() == View.VISIBLE
                || findViewById(R.id.order_detail_id_confirm_receive).getVisibility() == View.VISIBLE || findViewById(
            R.id.order_detail_id_pay_back).getVisibility() == View.VISIBLE);

    }

    private void callSeller() {
        // Reachable only from the button shown after a successful load, so mOrder is set.
        AustriaApplication.mAustriaFuture.callSeller(mOrder.getId(), new AustriaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                AustriaUtil.toast(OrderDetailActivity.this, R.string.order_detail_call_seller_success);
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // An attach of Boolean true means the exception message is meant for the user. Any
                // other attach gets the generic failure text.
                if (result != null && result.getAttach() != null && result.getAttach() instanceof Boolean
                        && (((Boolean) result.getAttach()).booleanValue())) {
                    AustriaUtil.toast(mContext, result.getException().getMessage());
                } else {
                    AustriaUtil.toast(mContext, R.string.order_detail_call_seller_failure);
                }
            }

        });
    }

    private void sendRequestForMsg(String orderId) {
        // Closed and cancelled orders cannot take new messages, but their existing messages are
        // still loaded below.
        if (!EOrderStatus.CLOSED.toString().equals(mOrder.getStatus()) && !EOrderStatus.CANCELLED.toString().equals(mOrder.getStatus())) {
            mBtnAddMsg.setVisibility(View.VISIBLE);
            mBtnAddMsg.setOnClickListener(this);
        } else {
            mBtnAddMsg.setVisibility(View.GONE);
        }
        AustriaApplication.mAustriaFuture.getLeaveMsg(mOrderId, new AustriaFutureListener(this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                GetLeaveMsgResp resp = (GetLeaveMsgResp) result.getAttach();
                // A null or empty list hides the message container rather than showing an empty
                // list.
                if (resp != null && resp.getData() != null && !ListUtil.isEmpty((List) resp.getData())) {
                    mLlMsgContainer.setVisibility(View.VISIBLE);
                    mLeaveMsgAdapter.refresh((List) resp.getData());
                } else {
                    mLlMsgContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                mLlMsgContainer.setVisibility(View.GONE);
                // This uses the same convention as callSeller: Boolean true means the server
                // message is shown, and the generic text is returned early.
                if (result.getAttach() instanceof Boolean) {
                    boolean flag = ((Boolean) result.getAttach());
                    if (flag) {
                        AustriaUtil.toast(OrderDetailActivity.this, result.getException().getMessage());
                        return;
                    }
                }
                AustriaUtil.toast(OrderDetailActivity.this, R.string.order_detail_get_msg_failure);
            }

        });
    }

    /**
     * Each argument is an epoch-millis time, or 0 to hide its row. The order is create, paid,
     * refund, shipped, auto-confirm, succeeded, cancelled. For example, SUBMITTED passes
     * (createdAt, 0, 0, 0, 0, 0, 0), so only the creation row is visible.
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
