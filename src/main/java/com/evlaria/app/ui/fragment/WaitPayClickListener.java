/*
 * Handles the pay-together button. With no orders selected it shows a toast asking the user to
 * choose an order. Otherwise it fetches the available payment ways, and WaitPayPayWaysListener
 * opens the payment dialog for the selected orders.
 */
package com.evlaria.app.ui.fragment;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

class WaitPayClickListener implements
		android.view.View.OnClickListener {

	final WaitPayFragment fragment;

	WaitPayClickListener(WaitPayFragment waitpayfragment) {
		super();
		fragment = waitpayfragment;
	}

	@Override
	public void onClick(View view) {
		if(ListUtil.isEmpty(fragment.adapter.getSelectedOrders())){
			EvlaRiaUtil.toast(fragment.getActivity(), "请选择订单");
		}else{
			// The waiting dialog is only created here; WaitPayPayWaysListener shows it on start
			// and cancels it on every outcome.
			final WaitingDialog waitingDialog = new WaitingDialog(fragment.getActivity(),
					fragment.getString(R.string.common_loading_tip));
			AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture
					.getPayWays(new WaitPayPayWaysListener(this, fragment.getActivity(),
							waitingDialog));
			// Kept by the base class through addFuture, apart from the list that the fragment's
			// cancelFutures handles.
			fragment.addFuture(future);
		}
	}

}
