package com.evlaria.app.ui.activity;

import android.content.Intent;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BasePMFragmentActivity;
import com.evlaria.app.ui.fragment.OnSellProductFragment;
import com.evlaria.app.ui.fragment.ProductDisableCheckFragment;
import com.evlaria.app.ui.fragment.ProductWarehouseFragment;

import java.util.Map;

/**
 * The seller's products in three tabs: on sale, in the warehouse and disabled. The "index" extra
 * picks the first tab shown; each tab title carries its product count, asked again whenever a
 * product's status changes.
 */
public class ProductManageActivity extends BasePMFragmentActivity {

	@Override
	public void initTabs() {
		addTab(getString(R.string.product_manage_tab_on_sell), new OnSellProductFragment());
		addTab(getString(R.string.product_manage_tab_warehouse), new ProductWarehouseFragment());
		addTab(getString(R.string.product_manage_tab_disable), new ProductDisableCheckFragment());
	}

	@Override
	public void initDefaultTab() {
		setDefaultTab(getIntent().getIntExtra("index", 0));
		getProductNums();
		// Lets onReceive ask the counts again whenever a product's status changes.
		registerAction("com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION");
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		if (null != intent && "com.evlaria.app.BROADCAST_ACTION_UPDATE_PRODUCT_STATUS_ACTION".equals(intent.getAction())) {
			getProductNums();
		}
	}

	/**
	 * The counts come keyed by status: 0 on sale, 1 and 2 in the warehouse (can go on sale,
	 * waiting for the check), 3 disabled.
	 */
	final void getProductNums() {
		EvlaRiaApplication.mEvlaRiaFuture.productNumByStatus(new EvlaRiaFutureListener(this) {

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				Map<String, String> nums = (Map<String, String>) result.getAttach();
				if (nums == null || isFinishing()) {
					return;
				}
				setTabTitle(0, getString(R.string.product_manage_tab_count, getString(R.string.product_manage_tab_on_sell),
						count(nums, "0")));
				setTabTitle(1, getString(R.string.product_manage_tab_count, getString(R.string.product_manage_tab_warehouse),
						count(nums, "1") + count(nums, "2")));
				setTabTitle(2, getString(R.string.product_manage_tab_count, getString(R.string.product_manage_tab_disable),
						count(nums, "3")));
			}
		});
	}

	private static int count(Map<String, String> nums, String status) {
		try {
			return Integer.parseInt(nums.get(status));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
