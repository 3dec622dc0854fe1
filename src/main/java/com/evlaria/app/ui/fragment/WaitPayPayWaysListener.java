/*
 * Drives the pay-together flow once the payment-way request runs. The waiting dialog is shown on
 * start and cancelled on every outcome. On success the returned payment channels and the adapter's
 * selected orders go into a full-width PayAgainDialog, which is stored on the fragment so
 * onActivityResult can later pass coupons to it.
 */
package com.evlaria.app.ui.fragment;

import android.content.Context;
import android.view.WindowManager;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.ui.dialog.PayAgainDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

class WaitPayPayWaysListener extends
		EvlaRiaFutureListener {

	final WaitPayClickListener clickListener;
	final WaitingDialog dialog;

	WaitPayPayWaysListener(WaitPayClickListener waitpayclicklistener,
			Context context, WaitingDialog waitingdialog) {
		super(context);
		clickListener = waitpayclicklistener;
		dialog = waitingdialog;
	}

	@Override
	public void onStart(AgnettyResult result) {
		super.onStart(result);
		dialog.show();
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		// No toast is shown here; only the waiting dialog is dismissed.
		dialog.cancel();
	}

	@Override
	public void onException( AgnettyResult result) {
		super.onException(result);
		dialog.cancel();
		if (result.getException() instanceof AgnettyException) {
			final AgnettyException ex = (AgnettyException) result.getException();
			// A toast appears unless the code is 200, 4001, 999 or within 700..799. For example,
			// 500 shows the toast and 710 does not; other exception types always show it.
			if((ex.getCode() != 200) && ((ex.getCode() < 700) || (ex.getCode() > 799)) && ex.getCode() != 4001 && ex.getCode() != 999)
				EvlaRiaUtil.toast(mContext, "获取付款方式失败");
		} else {
			EvlaRiaUtil.toast(mContext, "获取付款方式失败");
		}
	}

	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		dialog.cancel();
		// The result attachment is read as the list of payment channels handed to the dialog.
		List payChannels = (List) result.getAttach();
		// Selection is read now, when the reply arrives, not when the button was tapped.
		List<Order> orders = clickListener.fragment.adapter.getSelectedOrders();
		clickListener.fragment.payAgainDialog = new PayAgainDialog(clickListener.fragment.getActivity(),
				 clickListener.fragment.wxApi, R.style.confirm_order_style,
				 payChannels, orders,"ORDERLIST");
		// show() comes first so the dialog's window is attached when the width and height below
		// are pushed through onWindowAttributesChanged.
		clickListener.fragment.payAgainDialog.show();
		WindowManager.LayoutParams    p = clickListener.fragment.payAgainDialog.getWindow().getAttributes();  //获取对话框当前的参数值 
		p.width    =    WindowManager.LayoutParams.MATCH_PARENT;   //宽度设置为全屏 
		p.height    =    WindowManager.LayoutParams.WRAP_CONTENT;  //高度设置为wrap_content 
		clickListener.fragment.payAgainDialog.onWindowAttributesChanged(p); 
	}

}
