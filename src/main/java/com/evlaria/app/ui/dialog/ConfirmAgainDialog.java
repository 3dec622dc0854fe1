/*
 * Asks the user to confirm cancelling or deleting an order, chosen by the action string
 * "cancelOrder" or "deleteOrder". On confirm it logs a stats event and starts the matching request
 * through the shared application future. A waiting dialog shows from the start until completion,
 * failure or no network. Each started future is added to a list that callers read through
 * getFutures. A finished delete broadcasts the order status change and also finishes the activity
 * when the source is "ORDERDETAIL"; a finished cancel only broadcasts.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfirmAgainDialog extends BaseDialog {
	
	Activity activity;
	Order order;
	/**
	 * Compared by exact string. Any other value leaves the text empty, and confirm then only
	 * closes the dialog.
	 */
	String action;
	//来源ORDERDETAIL
	String source;
	/**
	 * Grows by one entry per confirmed request and is never cleared here.
	 */
	private List<AgnettyFuture> futures;

	public ConfirmAgainDialog(Activity activity,Order order,String action,String source, int windowStyle) {
		super(activity, windowStyle);
		this.activity = activity;
		this.order = order;
		this.action = action;
		this.futures = new ArrayList<AgnettyFuture>();
		this.source = source;
	}

	@Override
	protected void initLayouts() {
		// Called from initLayouts, before the content view is set.
		hideTitle();
		LinearLayout actionBar = new LinearLayout(activity);
		actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		actionBar.setPadding(32, 32, 0, 32);

		TextView dialogText = new TextView(activity);
		if("cancelOrder".equals(action)){
			dialogText.setText(R.string.order_detail_cancel_order_tip);
		}
		// These are separate ifs, but at most one can match because the two strings differ.
		if("deleteOrder".equals(action)){
			dialogText.setText(R.string.order_detail_delete_order_tip);
		}
		dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogText.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));

		dialogText.setTextSize(16.0f);  
		actionBar.addView(dialogText);
		setContentView(actionBar);
	}

	@Override
	protected void initViews() {
		// Confirm is on the left and cancel on the right.
		showDouble(R.string.common_confirm, R.string.common_cancel);

		setOnDoubleListener(new OnLeftNavListener() {
					public void onLeft() {
						// The dialog closes before the request; progress is then shown by the
						// separate WaitingDialog.
						cancel();
						if("cancelOrder".equals(action)){
							EASM.onEvent(activity, EStatEvent.STAT_EVENT_CANCEL_ORDER.getEvtId(), EStatEvent.STAT_EVENT_CANCEL_ORDER.getEvtName());
							cancelOrder(order.getId());
						}
						if("deleteOrder".equals(action)){
							EASM.onEvent(activity, EStatEvent.STAT_EVENT_DELETE_ORDER.getEvtId(), EStatEvent.STAT_EVENT_DELETE_ORDER.getEvtName());
							deleteOrder(order.getId());
						}
					}	
				}, 
				new OnRightNavListener() {
					public void onRight() {
						cancel();
					}
				});
	}
	
	/**
	 * Queues the delete for the given id and returns at once; the outcome arrives through the
	 * listener callbacks below.
	 */
	final void deleteOrder(final String orderId){
		final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.order_detail_delete_order_ing));
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.deleteOrder(orderId, new EvlaRiaFutureListener(activity) {
			
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				waitingDialog.show();
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				waitingDialog.cancel();
				if(result.getException() instanceof AgnettyException){
					AgnettyException exception = (AgnettyException) result.getException();
					// The failure toast appears only for codes outside the set 200, 700 to 799
					// inclusive, 4001 and 999. For example, code 404 passes all four tests and
					// shows the toast, while 750 fails the range test and shows nothing. A failure
					// that is not an AgnettyException always shows the toast.
					if(exception.getCode() != 200 
							&& (exception.getCode() < 700 || exception.getCode() > 799)
							&& exception.getCode() != 4001
							&& exception.getCode() != 999){
						EvlaRiaUtil.toast(mContext, R.string.order_detail_delete_order_failure);
					}
				}else{
					EvlaRiaUtil.toast(mContext, R.string.order_detail_delete_order_failure);
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// No toast here; only the waiting dialog is removed.
				waitingDialog.cancel();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				
				waitingDialog.cancel();
				// The host activity is finished only when source is exactly "ORDERDETAIL". The
				// broadcast is sent either way, after the finish call.
				if("ORDERDETAIL".equals(source)){
					activity.finish();
				}
				IntentManager.sendOrderStatusBroadcast(activity, orderId, null);
			}
		});
		// Added as soon as the call returns, before any result is known.
		futures.add(future);
	}
	
	/**
	 * Follows the same flow as deleteOrder with the cancel strings, but completion never finishes
	 * the activity.
	 */
	final void cancelOrder(final String orderId){
		final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.order_detail_cancel_order_ing));
		AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.cancelOrder(orderId, new EvlaRiaFutureListener(activity) {
			
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				waitingDialog.show();
			}
			
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				waitingDialog.cancel();
				if(result.getException() instanceof AgnettyException){
					AgnettyException exception = (AgnettyException) result.getException();
					// Uses the same code filter as deleteOrder.
					if(exception.getCode() != 200 
							&& (exception.getCode() < 700 || exception.getCode() > 799)
							&& exception.getCode() != 4001
							&& exception.getCode() != 999){
						EvlaRiaUtil.toast(mContext, R.string.order_detail_cancel_order_failure);
					}
				}else{
					EvlaRiaUtil.toast(mContext, R.string.order_detail_cancel_order_failure);
				}
			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				waitingDialog.cancel();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				waitingDialog.cancel();
				// The broadcast uses mContext, where deleteOrder uses activity.
				IntentManager.sendOrderStatusBroadcast(mContext, orderId, null);
			}
		});
		futures.add(future);
	}

	/**
	 * Returns the field itself rather than a copy, so callers see later additions.
	 */
	public List<AgnettyFuture> getFutures() {
		return futures;
	}

}
