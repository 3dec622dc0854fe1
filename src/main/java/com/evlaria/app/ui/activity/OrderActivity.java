/*
 * Shows the user's orders in five tabs, one fragment per tab, under a top bar whose back arrow and
 * title are set here and whose right-hand button opens the refunds screen. The base class is
 * expected to call initTop and initTabs to build the bar and the tabs. Each tab change logs a
 * heat-map hotspot and widens or narrows the tab indicator. Activity results are handed on to the
 * current fragment as well as to the base class.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnRightTapListener;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.fragment.OrderListFragment;
import com.evlaria.app.ui.fragment.OrderListFragment2;
import com.evlaria.app.ui.fragment.OrderListFragment3;
import com.evlaria.app.ui.fragment.OrderShippedFragment;
import com.evlaria.app.ui.fragment.WaitPayFragment;

public class OrderActivity extends BaseIndFragmentActivity {
	public static final String ORDER_DATA_REFRESH = "order_data_refresh";
	private static final String ORDER_TAB_TOTAL = "order_tab_total";
	private static final String ORDER_TAB_WAITPAY = "order_tab_waitpay";
	private static final String ORDER_TAB_WAITSEND = "order_tab_waitsend";
	private static final String ORDER_TAB_WAITRECEIVE = "order_tab_waitreceive";
	private static final String ORDER_TAB_WAITASSESS = "order_tab_waitassess";
	/**
	 * Hotspot names indexed by tab position, so their order must match the addTab calls in
	 * initTabs; a sixth tab without a sixth name would throw ArrayIndexOutOfBoundsException in
	 * onTabChange.
	 */
	String[] pages = {ORDER_TAB_TOTAL,ORDER_TAB_WAITPAY,ORDER_TAB_WAITSEND,ORDER_TAB_WAITRECEIVE,ORDER_TAB_WAITASSESS};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	    
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards the result to the fragment that getCurrentFragment returns, so a fragment that
	    // started another activity still receives the result.
	    getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
	public void initTop(){
		showTitle(R.string.user_data_order_title);
		showLeftDrawable(R.drawable.common_back_arrow);
		showRight(R.string.order_back_money_good_title);
		setOnRightListener(new OnRightTapListener() {
			@Override
			public void onRight() {
				// The right-hand button opens the refunds list, which is OrderRefundsActivity in
				// this document.
				IntentManager.goOrderRefundsActivity(OrderActivity.this);
			}
		});
	}

	@Override
	public void initTabs() {		
		// Tab positions 0 to 4 follow this call order, and both pages and the switch in
		// onTabChange rely on that order.
		addTab(getString(R.string.common_all), new OrderListFragment());
		addTab(getString(R.string.user_order_unpaid), new WaitPayFragment());
		addTab(getString(R.string.user_order_unshipped), new OrderListFragment3());
		addTab(getString(R.string.user_order_shipped_other), new OrderListFragment2());
		addTab(getString(R.string.user_order_unassess), new OrderShippedFragment());
		
		
		// Starts with the narrow width that tab 0 uses in onTabChange, converted from dp to
		// pixels; at density 2.0 this gives 54 px.
		setIndicatorWidth((int) (27 * DeviceUtil.getDevice(this).getDensity()));
		
		setIndicatorHeight(5);	
		setUnderLineHeight(1);
		setTextSize(28);
		setDividerPadding(4);
		
		setIndicatorColor(getResources().getColor(R.color.common_yellow));
		setTextColor(getResources().getColor(R.color.common_black));
		setSelectTabColor(getResources().getColor(R.color.common_yellow));
		setOnTabChangeListener(new OnTabChangeListener() {
			@Override
			public void onTabChange(int index){
				// Records the hotspot before resizing, using the tab's name from pages and the
				// label "default".
				HeatMap.getInstance().recordHotSpot(pages[index], "default");
				switch(index){
					case 0:
						// Tab 0 keeps the base 27 dp width.
						setIndicatorWidth((int) (27 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
					case 1:
						// Tabs 1 to 4 and any other index get 1.5 times the base width; at density
						// 2.0 this is (int) 81.0, so 81 px.
						setIndicatorWidth((int) (27 * 1.5 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
					case 2:
						setIndicatorWidth((int) (27 * 1.5 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
					case 3:
						setIndicatorWidth((int) (27 * 1.5 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
					case 4:
						setIndicatorWidth((int) (27 * 1.5 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
					default:
						setIndicatorWidth((int) (27 * 1.5 * DeviceUtil.getDevice(OrderActivity.this).getDensity()));
						break;
				}
				
			}
		});
	}




	@Override
	public void initDefaultTab() {
		
	}


}
