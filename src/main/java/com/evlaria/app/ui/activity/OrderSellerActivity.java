/*
 * Seller-side order management screen with five order-list tabs, a back button and a refund button
 * that shows a live count. initTabs builds the tabs in a fixed order and registers for the seller
 * order status broadcast. initDefaultTab and onReceive both fetch order status counts, then write
 * the paid count into the label of tab index 2 and the pending-refund count into the right button
 * text. Each tab change records a heat map hotspot keyed by the matching pages entry and resizes
 * the indicator.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderStatusNum;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnLeftSwipeListener;
import com.evlaria.app.ui.base.OnRightTapListener;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.fragment.OrderSellerFragment;
import com.evlaria.app.ui.fragment.OrderSellerListFragment;
import com.evlaria.app.ui.fragment.SellerOrderFragment;
import com.evlaria.app.ui.fragment.SellerOrderListFragment;
import com.evlaria.app.ui.fragment.SuccessSellerOrderFragment;

public class OrderSellerActivity extends BaseIndFragmentActivity {

    public static final String ORDER_DATA_REFRESH = "order_data_refresh_seller";
    private static final String ORDER_TAB_TOTAL = "order_tab_total_seller";
    private static final String ORDER_TAB_WAITPAY = "order_tab_waitpay_seller";
    private static final String ORDER_TAB_WAITSEND = "order_tab_waitsend_seller";
    private static final String ORDER_TAB_WAITRECEIVE = "order_tab_waitreceive_seller";
    private static final String ORDER_TAB_COMPLETED = "order_tab_completed_seller";

    /**
     * Indexed by tab position in onTabChange, so the entries must follow the addTab order in
     * initTabs, one per tab; a sixth tab without an entry here would throw
     * ArrayIndexOutOfBoundsException on selection.
     */
    String[] pages = new String[]{ORDER_TAB_TOTAL, ORDER_TAB_WAITPAY, ORDER_TAB_WAITSEND, ORDER_TAB_WAITRECEIVE, ORDER_TAB_COMPLETED};

    @Override
    public void initDefaultTab() {
        // The request is asynchronous, so the unshipped tab shows the 0 placeholder from initTabs
        // until this callback replaces it.
        EvlaRiaApplication.mEvlaRiaFuture.getOrderStatusNum(new EvlaRiaFutureListener(this) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                final OrderStatusNum orderStatus = (OrderStatusNum) result.getAttach();
                // Index 2 is the third tab added in initTabs, and the string resource takes the
                // paid count as its format argument.
                updateTab(getString(R.string.seller_order_unshipped, orderStatus.getOrderPaidCount()),
                        2);
                // Replaces the plain label set in initTop; a pending-refund count of 3 gives the
                // refund label followed by "(3)".
                showRight(getString(R.string.order_refund)
                        + "(" + orderStatus.getRefundSuspendingCount() + ")");
            }

        });
    }

    @Override
    public void initTabs() {
        // Positions 0 to 4 follow this call order, and both pages and the updateTab index 2 depend
        // on it.
        addTab(getString(R.string.common_all), new SellerOrderListFragment());// 全部
        addTab(getString(R.string.user_order_unpaid), new OrderSellerFragment());// 未付款
        // 0 is only a starting value until initDefaultTab's request completes.
        addTab(getString(R.string.seller_order_unshipped, 0), new SellerOrderFragment());// 未发货
        addTab(getString(R.string.user_order_shipped), new OrderSellerListFragment());
        addTab(getString(R.string.user_order_success), new SuccessSellerOrderFragment());
        // 27 is scaled by screen density to get pixels, so density 2.0 gives 54 pixels; position 0
        // in onTabChange uses the same width.
        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(this).getDensity()));
        setIndicatorHeight(5);
        setUnderLineHeight(1);
        setTextSize(28);
        setIndicatorColor(Color.parseColor("#ff5186ff"));
        setTextColor(Color.parseColor("#777777"));
        setSelectTabColor(Color.parseColor("#ff5186ff"));
        showBottomLine();
        setOnTabChangeListener(new OnTabChangeListener() {

            @Override
            public void onTabChange(int position) {
                HeatMap.getInstance().recordHotSpot(pages[position], "default");
                // Position 0 keeps the base width, and positions 1 to 4 use 1.5 times it; at
                // density 2.0 that is 27 × 2 × 1.5 = 81 pixels. Any other position leaves the
                // width unchanged.
                switch (position) {
                    case 0:
                        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(OrderSellerActivity.this)
                                .getDensity()));
                        break;
                    case 1:
                        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(OrderSellerActivity.this)
                                .getDensity() * 1.5));
                        break;
                    case 2:
                        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(OrderSellerActivity.this)
                                .getDensity() * 1.5));
                        break;
                    case 3:
                        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(OrderSellerActivity.this)
                                .getDensity() * 1.5));
                        break;
                    case 4:
                        setIndicatorWidth((int) (27f * DeviceUtil.getDevice(OrderSellerActivity.this)
                                .getDensity() * 1.5));
                        break;
                }
            }
        });
        // onReceive handles this action by fetching the counts again, so the tab label and refund
        // count follow status changes while the screen is open.
        registerAction("com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION");
    }


    @Override
    public void initTop() {
        setTopBackground(getResources().getColor(R.color.common_white));
        showTitle("订单管理");
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        showLeftDrawable(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        // Starts without a count; the status callbacks overwrite this text.
        showRight(R.string.order_refund);
        setRightTextColor(getResources().getColor(R.color.common_topbar_color), null);
        setOnLeftListener(new OnLeftSwipeListener() {

            @Override
            public void onLeft() {
                finish();
            }

        });
        setOnRightListener(new OnRightTapListener() {

            @Override
            public void onRight() {
                // A right tap opens the refund screen.
                IntentManager.goRefundActivity(OrderSellerActivity.this);
            }

        });
        showBottomLine();

    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only this exact action starts a refresh, and a null intent is ignored; the update
        // repeats initDefaultTab's so both paths write the same tab and button.
        if (null != intent && "com.evlaria.app.BROADCAST_ACTION_SELLER_ORDER_STATUS_ACTION".equals(intent.getAction())) {
            EvlaRiaApplication.mEvlaRiaFuture.getOrderStatusNum(new EvlaRiaFutureListener(this) {

                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    final OrderStatusNum orderStatus = (OrderStatusNum) result.getAttach();
                    updateTab(getString(R.string.seller_order_unshipped, orderStatus.getOrderPaidCount()),
                            2);
                    showRight(getString(R.string.order_refund)
                            + "(" + orderStatus.getRefundSuspendingCount() + ")");
                }
            });

        }
    }

}
