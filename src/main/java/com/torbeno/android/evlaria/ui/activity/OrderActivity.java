/*
 * Shows a user's orders as four tabs (all, awaiting payment, awaiting shipment, awaiting receipt),
 * each backed by its own fragment and registered in initTabs. On every tab change the listener
 * logs the tab's key from pages to HeatMap and resizes the indicator, so the tab order in initTabs
 * must match the order of pages.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.ui.base.BaseFragmentActivity;
import com.torbeno.android.evlaria.ui.fragment.AllOrdersFragment;
import com.torbeno.android.evlaria.ui.fragment.WaitPaidFragment;
import com.torbeno.android.evlaria.ui.fragment.WaitReceiveFragment;
import com.torbeno.android.evlaria.ui.fragment.WaitSendFragment;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

public class OrderActivity extends BaseFragmentActivity {

	public static final String	ORDER_DATA_REFRESH	        = "order_data_refresh";

	private static final String	ORDER_TAB_TOTAL	            = "order_tab_total";
    private static final String	ORDER_TAB_WAITPAY	        = "order_tab_waitpay";
    private static final String	ORDER_TAB_WAITSEND	        = "order_tab_waitsend";
    private static final String	ORDER_TAB_WAITRECEIVE	    = "order_tab_waitreceive";
	
    /**
     * Indexed by the tab position passed to onTabChange, so its order must follow the addTab
     * calls.
     */
    private String[]  pages = {ORDER_TAB_TOTAL, ORDER_TAB_WAITPAY, ORDER_TAB_WAITSEND, ORDER_TAB_WAITRECEIVE};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTop() {
		showTitle(R.string.user_data_order_title);
		showLeftDrawable(R.drawable.common_back_arrow);
	}

	@Override
	public void initTabs() {
	    // 全部订单
        addTab(getString(R.string.common_all), new AllOrdersFragment());
        // 待付款
        addTab(getString(R.string.user_order_unpaid), new WaitPaidFragment());
        // 待发货
        addTab(getString(R.string.user_order_unshipped), new WaitSendFragment());
        // 待收货
        addTab(getString(R.string.user_order_shipped_other), new WaitReceiveFragment());
        
	    // The base indicator is 27 dp; at density 2.0 this gives 54 px.
	    setIndicatorWidth((int)(27 * DeviceUtil.getDevice(this).getDensity()));
	    setIndicatorHeight(5);
        setUnderLineHeight(1);
        setTextSize(28);
        setDividerPadding(4);
        setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // Records the key for the selected tab, for example index 2 logs
                // order_tab_waitsend; an index past the array's end would throw.
                HeatMap.getInstance().put(pages[index], "default");
                switch (index) {
                    case 0:
                        setIndicatorWidth((int) (27 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
                        break;

                    case 1:
                        // Tabs 1 and 2 get a wider indicator: at density 2.0, 27 * 2.0 * 1.5 = 81
                        // px.
                        setIndicatorWidth((int) (27 * DeviceUtil.getDevice(OrderActivity.this).getDensity() * 1.5));
                        break;

                    case 2:
                        setIndicatorWidth((int) (27 * DeviceUtil.getDevice(OrderActivity.this).getDensity() * 1.5));
                        break;

                    // Index 3 sets no width, so it keeps the width left by the tab shown before
                    // it.
                    default:
                        break;
                }
            }
        });
	}

	@Override
	public void initDefaultTab() {

	}

}
