/*
 * Shows a dialog for paying again for one or more existing orders. It lists payment methods, loads
 * the coupons the server allows for those orders, shows the discounted total, and on confirm sends
 * a pay-again request. onCreate binds the views and wires the buttons, then calls loadPrivileges.
 * The loadPrivileges listener fills selectedCoupons with default-selected coupons and calls
 * showCoupons to redraw the coupon rows and the total. The confirm listener closes this dialog,
 * shows a waiting dialog, and routes the returned SubmitOrderResult either to the success screen
 * or to a payment channel by its pay type. Each request future except the WEIXIN call is appended
 * to futures.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.evlaria.app.data.bean.base.PayResult;
import com.evlaria.app.data.bean.base.PayWay;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.bean.base.UserCoupon;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.CouponOrderActivity;
import com.evlaria.app.ui.adapter.PayWayAdapter;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.RSA;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the orders, pay ways and chosen coupons for one pay-again session; the view fields stay
 * null until onCreate runs, so showCoupons must not be called before the dialog is created.
 */
public class PayAgainDialog extends Dialog {

    /**
     * The constructor's context cast to Activity, so a non-Activity context throws
     * ClassCastException there; it is used for inflating, strings, toasts, statistics and
     * navigation.
     */
    Activity activity;
    /**支付方式列表*/
    private NoScrollListView payWayList;
    private TextView totalFeeText;
    private Button confirmButton, cancelButton;
    /**优惠券选择栏*/
    private LinearLayout selectCouponView;
    /**已发出请求的future*/
    private List<AgnettyFuture> futures;
    /**保存优惠券选择的列表*/
    List<UserCoupon> selectedCoupons; 
    /**
     * Wrapper around the coupon rows; it is shown while coupons are selected or returned and
     * hidden on load failure or an empty selection.
     */
    LinearLayout couponListContainer;
    /**
     * Shows how many coupons the server returned, or a no-coupon message; only the loadPrivileges
     * success path sets it.
     */
    TextView couponTips;
    /**优惠券列表*/
    private LinearLayout couponListLayout;
    /**可选的支付方式*/
    private List<PayWay> payWays;
    /**微信支付接口*/
    private IWXAPI wxApi;
    /**待付款的订单*/
    List<Order> orders;
    /**
     * Origin tag compared with "ORDERLIST", "ORDERDETAIL" and "PRODUCT" to choose statistics
     * attributes and post-payment navigation; it is also passed on to the next screens.
     */
    String payFrom;
    
    /**
     * Holds the pay way list and the user's current choice, which is read on confirm and again
     * when routing an "UMPAY" response.
     */
    PayWayAdapter payWayAdapter;

    /**
     * Stores the inputs as given and starts with empty future and coupon lists; no views are bound
     * here.
     */
    public PayAgainDialog(Context context, IWXAPI wxApi, int theme, List<PayWay> payWayParams, List<Order> ordersParam, String from) {
        super(context, theme);
        activity = (Activity) context;
        this.orders = ordersParam;
        this.payWays = payWayParams;
        this.wxApi = wxApi;
        this.payFrom = from;
        futures = new ArrayList<AgnettyFuture>();
        selectedCoupons = new ArrayList<UserCoupon>();
    }

    /**
     * Inflates one coupon row. With a minimum price the tip reads as spend-then-reduce, e.g. min
     * 100 and discount 20 gives "满100减20"; otherwise it is "立减20".
     */
    private View createCouponView(UserCoupon coupon) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_pay_again_privilege_item, null);
        TextView title = (TextView) view.findViewById(R.id.pay_again_privilege_id_title);
        title.setText(coupon.getTitle());
        TextView tip = (TextView) view.findViewById(R.id.pay_again_privilege_id_tip);
        if (StringUtil.isNotBlank(coupon.getMinPrice())) {
            tip.setText("满" + coupon.getMinPrice() + "减" + coupon.getDiscount());
        } else {
            tip.setText("立减" + coupon.getDiscount());
        }
        return view;
    }

    private void addFuture(AgnettyFuture future) {
        futures.add(future);
    }

    /**
     * 二次支付时的支付宝支付
     */
    private void payByAlipay(final SubmitOrderResult response) {
        // The alipay call reaches the activity through the response, so it is attached before
        // starting.
        response.setActivity(activity);

        // Starts the ALIPAY client flow; the listener parses the returned string into a PayResult
        // and branches on its status.
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.alipay(response, new EvlaRiaFutureListener(activity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                String resultInfo = (String) result.getAttach();
                PayResult payResult = new PayResult(resultInfo);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    EvlaRiaUtil.toast(activity, R.string.common_pay_success);
                    Map<String, Object> attribute = new HashMap<String, Object>();
                    // Any origin other than "ORDERLIST", including "PRODUCT", is recorded as
                    // ORDERDETAIL in the success statistics.
                    if ("ORDERLIST".equals(payFrom)) {
                        attribute.put("payType", "payAgain");
                        attribute.put("payFrom", "ORDERLIST");
                    } else {
                        attribute.put("payType", "payAgain");
                        attribute.put("payFrom", "ORDERDETAIL");
                    }
                    EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(),EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(),attribute);
                    // Only the first order id goes into the broadcast; with no ids the broadcast
                    // is skipped but the success screen still opens.
                    if (ListUtil.isNotEmpty(response.getOrderIds())) {
                        IntentManager.sendOrderStatusBroadcast(activity, response.getOrderIds().get(0), null);
                    }
                    IntentManager.goPaySuccessActivity(activity, response.getOrderIds(), payFrom);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        EvlaRiaUtil.toast(activity, "支付结果确认中");

                    } else {
                        // 其他值视为支付失败
                        EvlaRiaUtil.toast(activity, payResult.getMemo());
                    }
                    // A failed or pending payment navigates only for the "PRODUCT" origin: exactly
                    // one order opens its detail, any other count opens the order list.
                    if ("PRODUCT".equals(payFrom)) {
                        if (ListUtil.getCount(response.getOrderIds()) == 1) {
                            IntentManager.goOrderDetailActivity(activity, response.getOrderIds().get(0));
                        } else {
                            IntentManager.goOrderActivity(activity);
                        }
                    }
                    EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                EvlaRiaUtil.toast(activity, R.string.common_pay_failure);
                EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
            }

            // Only the base handling runs here; no toast or statistics event is sent.
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
            }
        });
        addFuture(future);
    }

    /**
     * 二次支付时的微信支付
     */
    private void payByWeixin(SubmitOrderResult response) {
        // Without the WEIXIN app installed only a toast is shown. The weixinPay call returns
        // nothing that is kept, so it is not added to futures.
        if (!wxApi.isWXAppInstalled()) {
            EvlaRiaUtil.toast(activity, R.string.common_weixin_uninstall);
        } else {
            response.setWxApi(wxApi);
            EvlaRiaApplication.mEvlaRiaFuture.weixinPay(response, payFrom);
        }
    }

    /**
     * 加载当前用户订单可以使用的优惠券
     * @param orderList 需要查询的订单
     */
    private void loadPrivileges(List<Order> orderList) {
        // Builds a comma-joined id list, e.g. ids 11 and 12 give "11,12" once the trailing comma
        // is cut; with no orders an empty string is still sent.
        String ids = "";
        if (ListUtil.isNotEmpty(orderList)) {
            for (Order order : orderList) {
                ids += order.getId() + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getPrivileges(ids, new EvlaRiaFutureListener(activity) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                List<UserCoupon> coupons = (List<UserCoupon>) result.getAttach();
                // A non-empty result appends default-selected coupons to selectedCoupons, then
                // showCoupons adopts that list and recomputes the total.
                if (ListUtil.isNotEmpty(coupons)) {
                    couponListContainer.setVisibility(View.VISIBLE);
                    for (UserCoupon coupon : coupons) {
                        if (coupon.isDefaultSelect()) {
                            selectedCoupons.add(coupon);
                        }
                    }
                    showCoupons(selectedCoupons);

                } else {
                    couponListContainer.setVisibility(View.GONE);
                }

                // The tip shows the returned count, e.g. 3 coupons fill the format argument with
                // "3"; an empty or null result shows the no-coupon text, and the tip is visible in
                // both cases.
                if (ListUtil.getCount(coupons) > 0) {
                    couponTips.setVisibility(View.VISIBLE);
                    couponTips.setText(activity.getString(R.string.submit_order_privilege_num, String.valueOf(ListUtil.getCount(coupons))));
                } else {
                    couponTips.setVisibility(View.VISIBLE);
                    couponTips.setText(R.string.submit_order_no_privilege);
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                couponListContainer.setVisibility(View.GONE);
                if (result.getException() instanceof AgnettyException) {
                    AgnettyException ae = (AgnettyException) result.getException();
                    // The failure toast is suppressed for codes 200, 700 through 799, 4001 and
                    // 999; other codes and non-AgnettyException errors show it.
                    if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799) && ae.getCode() != 4001) {
                        if (ae.getCode() != 999) {
                            EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
                        }
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.privilege_get_failure);
                }
                // Clearing the selection also resets the displayed total to the undiscounted sum.
                showCoupons(null);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                couponListContainer.setVisibility(View.GONE);
                showCoupons(null);
            }
        });
        addFuture(future);
    }

    /**
     * 显示选中的优惠券并重新计算总价
     */
    public void showCoupons(List<UserCoupon> coupons) {
        // Replaces the selection with the given list (null allowed), rebuilds the coupon rows and
        // sums order fees minus coupon discounts; orders must be non-null because it is iterated
        // without a check.
        selectedCoupons = coupons;
        couponListLayout.removeAllViews();
        double totalOrderFee = 0.0;
        for (Order order : orders) {
            totalOrderFee += order.getTotalFee();
        }
        if (ListUtil.isNotEmpty(selectedCoupons)) {
            couponListContainer.setVisibility(View.VISIBLE);
            double totalCouponFee = 0.0;
            for (UserCoupon coupon : selectedCoupons) {
                couponListLayout.addView(createCouponView(coupon));
                totalCouponFee += coupon.getDiscount();
            }

            // E.g. orders of 50 and 30 with one 20 coupon show 60; a discount equal to or above
            // the total shows "0.00" instead of a negative price.
            if ((totalOrderFee - totalCouponFee) > 0) {
                totalFeeText.setText(activity.getString(R.string.user_order_price, totalOrderFee - totalCouponFee));
            } else {
                totalFeeText.setText(activity.getString(R.string.user_order_price, "0.00"));
            }

        } else {
            couponListContainer.setVisibility(View.GONE);
            totalFeeText.setText(activity.getString(R.string.user_order_price, totalOrderFee));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before loadPrivileges at the end of this method because its listener
        // writes to them.
        setContentView(R.layout.dialog_pay_again);

        payWayList = (NoScrollListView) findViewById(R.id.pay_again_id_payway_list);
        totalFeeText = (TextView) findViewById(R.id.pay_again_id_total_fee);
        confirmButton = (Button) findViewById(R.id.pay_again_id_confirm);
        cancelButton = (Button) findViewById(R.id.pay_again_id_cancel);
        selectCouponView = (LinearLayout) findViewById(R.id.pay_again_id_select_coupon);
        couponListContainer = (LinearLayout) findViewById(R.id.pay_again_id_coupon_list_container);
        couponTips = (TextView) findViewById(R.id.pay_again_id_coupon_tips);
        couponListLayout = (LinearLayout) findViewById(R.id.pay_again_id_coupon_list);

        // The adapter starts with no list and is then given payWays; its selection is what confirm
        // reads.
        payWayAdapter = new PayWayAdapter(activity, null);
        payWayList.setAdapter(payWayAdapter);
        payWayAdapter.setPayWays(payWays);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAgainDialog.this.cancel();
            }
        });
        
        // Opens the coupon picker with the joined order ids, the current selection, the
        // undiscounted total and CouponOrderActivity.PRIVILEGE_REQUEST_CODE.
        selectCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 组装整个订单的id
                String ids = "";
                if (ListUtil.isNotEmpty(orders)) {
                    for (Order order : orders) {
                        ids += order.getId() + ",";
                    }
                }
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                double totalFee = 0.0;
                for (Order order : orders) {
                    totalFee += order.getTotalFee();
                }
                // The raw cast requires selectedCoupons to be an ArrayList or null; a list of
                // another type handed to showCoupons would throw here.
                IntentManager.goCouponOrderActivity(activity, ids, (ArrayList) selectedCoupons, totalFee, CouponOrderActivity.PRIVILEGE_REQUEST_CODE);
            }
        });
        
        // 点击确认开始二次支付
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                final PayWay payWay = payWayAdapter.getSelectedPayWay();
                // With no pay way chosen, only a toast is shown and the dialog stays open.
                if (payWay == null) {
                    EvlaRiaUtil.toast(activity, R.string.submit_order_null_payway);
                } else {
                    // Coupon ids are joined the same way as order ids; with no selection an empty
                    // string is sent.
                    String coupons = "";
                    if (ListUtil.isNotEmpty(selectedCoupons)) {
                        for (UserCoupon coupon : selectedCoupons) {
                            coupons += coupon.getId() + ",";
                        }
                    }
                    if (coupons.length() > 0) {
                        coupons = coupons.substring(0, coupons.length() - 1);
                    }
                    // 组装订单id
                    String orderIds = "";
                    if (ListUtil.isNotEmpty(orders)) {
                        for (Order order : orders) {
                            orderIds += order.getId() + ",";
                        }
                    }
                    if (orderIds.length() > 0) {
                        orderIds = orderIds.substring(0, orderIds.length() - 1);
                    }
                    // This dialog closes before the request. The waiting dialog shown in onStart
                    // is the only feedback, and the complete, exception and no-network callbacks
                    // each cancel it.
                    PayAgainDialog.this.cancel();
                    final WaitingDialog dialog = new WaitingDialog(activity, activity.getString(R.string.common_loading_tip));
                    AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.payAgain(orderIds, payWay.getCode(), payWay.getPayAgreementId(), coupons, 
                            new EvlaRiaFutureListener(activity) {
                                @Override
                                public void onComplete(AgnettyResult result) {
                                    dialog.cancel();
                                    SubmitOrderResult response = (SubmitOrderResult) result.getAttach();
                                    // A null response only closes the waiting dialog; nothing else
                                    // happens.
                                    if (response != null) {
                                        // A "SUCCESS" status needs no client payment channel, so
                                        // the flow goes straight to the success screen. Statistics
                                        // attributes are filled only for ORDERLIST or ORDERDETAIL,
                                        // so other origins send an empty map.
                                        if ("SUCCESS".equals(response.getPayStatus())) {
                                            Map<String, Object> attribute = new HashMap<String, Object>();
                                            if ("ORDERLIST".equals(payFrom)) {
                                                attribute.put("payType", "payAgain");
                                                attribute.put("payFrom", "ORDERLIST");
                                            } else if ("ORDERDETAIL".equals(payFrom)) {
                                                attribute.put("payType", "payAgain");
                                                attribute.put("payFrom", "ORDERDETAIL");
                                            }
                                            EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(),EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(),attribute);
                                            // 通知订单状态已变化
                                            IntentManager.sendOrderStatusBroadcast(activity, null, null);
                                            IntentManager.goPaySuccessActivity(activity, response.getOrderIds(), payFrom);
                                        } else {
                                            // Otherwise the response is routed by pay type. ALIPAY
                                            // and WEIXIN first need RSA.verify of signInfo against
                                            // signed, using the embedded key in UTF-8; a failed
                                            // check only shows a toast.
                                            if ("ALIPAY".equals(response.getPayType())) {
                                                // 对订单进行校验
                                                boolean rsa = RSA.verify(response.getSignInfo(), response.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8");
                                                if (rsa) {
                                                    payByAlipay(response);
                                                } else {
                                                    EvlaRiaUtil.toast(activity, R.string.submit_order_uncheck_order);
                                                }
                                            } else if ("WEIXIN".equals(response.getPayType())) {
                                                // 对订单进行校验
                                                boolean rsa = RSA.verify(response.getSignInfo(), response.getSigned(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC/zIZLLQ8zJkQ57WmFE6XfN44F/i/eqRnfD/fMbWdwFJOLddnhxd4nb2rCkYb9ySfP68gh5khftSe0IHxfZDJ6dK62xNj+nKSR56bezzAi2S871v8k1Jj/NIF43m4CmtU8IbdEuhRbX0hEjtrnTqh1lYOepqwXYQMOVbqMpyfjAQIDAQAB", "UTF-8");
                                                if (rsa) {
                                                    payByWeixin(response);
                                                } else {
                                                    EvlaRiaUtil.toast(activity, R.string.submit_order_uncheck_order);
                                                }
                                            } else if ("UNION".equals(response.getPayType())) {
                                                // UNION hands the whole response to the bank screen.
                                                IntentManager.goBankActivity(activity, response, payFrom);
                                            } else if ("UMPAY".equals(response.getPayType()) && StringUtil.isNotBlank(response.getPayAgreementId())) {
                                                response.setuPayTitle(payWayAdapter.getSelectedPayWay().getDescription());
                                                response.setPhone(payWayAdapter.getSelectedPayWay().getDescriptionExt());
                                                IntentManager.goUfuSmsActivity(activity, response, payFrom);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    dialog.cancel();
                                    if (result.getException() instanceof AgnettyException) {
                                        AgnettyException ae = (AgnettyException) result.getException();
                                        // Same code filter as loadPrivileges; the pay-fail
                                        // statistics event is still recorded for every exception,
                                        // toasted or not.
                                        if (ae.getCode() != 200 && (ae.getCode() < 700 || ae.getCode() > 799) && ae.getCode() != 4001) {
                                            if (ae.getCode() != 999) {
                                                EvlaRiaUtil.toast(mContext, R.string.order_detail_pay_again_failure);
                                            }
                                        }
                                    } else {
                                        EvlaRiaUtil.toast(mContext, R.string.order_detail_pay_again_failure);
                                    }
                                    EASM.onEvent(activity, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(),EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
                                }

                                @Override
                                public void onNetUnavaiable(AgnettyResult result) {
                                    // Losing the network closes the waiting dialog without a toast
                                    // or statistics event.
                                    dialog.cancel();
                                }

                                @Override
                                public void onStart(AgnettyResult result) {
                                    // The waiting dialog appears only when the request actually
                                    // starts.
                                    dialog.show();
                                }

                            });
                    addFuture(future);
                }
            }
        });

        // Coupon loading starts as soon as the dialog is created.
        loadPrivileges(orders);
        
        // Until coupons arrive the total shows the undiscounted sum, e.g. orders of 50 and 30 show
        // 80; with no orders the text keeps its layout default.
        if (ListUtil.isNotEmpty(orders)) {
            double totalFee = 0.0;
            for (Order order : orders) {
                totalFee += order.getTotalFee();
            }
            totalFeeText.setText(activity.getString(R.string.user_order_price, totalFee));
        }
    }
}
