/*
 * Shows a text-only confirmation for removing one shopping-cart item and, on confirm, sends a
 * delete request for that item's id through the app-wide future. The result decides the outcome: a
 * response code of 200 passes the same CartItem back to the caller's CartItemListener, and
 * anything else shows a failure toast. Callers attach the listener with setListener; without one,
 * a successful delete gives no callback.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class DeleteCartItemDialog extends BaseDialog{

	private Activity activity;
	CartItem cartItem;
	/**
	 * Optional and read only when a delete succeeds, so it can be set at any time before the
	 * response arrives.
	 */
	CartItemListener listener;
	
	public void setListener(CartItemListener listener){
		this.listener = listener;
	}
	
	public DeleteCartItemDialog(Activity context, int theme, CartItem cartItem) {
		super(context, theme);
		this.activity = context;
		this.cartItem = cartItem;
		
	}
	
	@Override
	protected void initLayouts(){
		LinearLayout llyt = new LinearLayout(activity);
		llyt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Padding is in pixels: 32 on the left, top and bottom, and none on the right.
		llyt.setPadding(32, 32, 0, 32);
		
		TextView  tv = new TextView(activity);
		tv.setText(R.string.shopping_cart_delete_cartitem);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
		tv.setTextSize(16);
		llyt.addView(tv);
		setContentView(llyt);
		
	}
	
	@Override
	protected void initViews(){
		hideTitle();
		showDouble(R.string.common_cancel, R.string.common_confirm);
		setOnDoubleListener(
				new OnLeftNavListener(){

					@Override
					public void onLeft() {
						cancel();
					}
				}, 

				new OnRightNavListener() {

					@Override
					public void onRight() {
						// The dialog closes before the request starts, so the outcome is reported
						// only through the listener or a toast, never in this dialog.
						cancel();
						EvlaRiaFutureListener futureListener = new EvlaRiaFutureListener(mContext) {
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								BaseResponse response = (BaseResponse) result.getAttach();
								// A null attachment also counts as failure. For example, code 200
								// notifies the listener, while code 500 or no response shows the
								// failure toast.
								if(response != null && 200 == response.getCode()){
									if(listener != null){
										listener.onCartItem(cartItem);
									}
								}  else {
									EvlaRiaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure);
								}
							}
							
							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								if (result.getException() instanceof AgnettyException) {
									AgnettyException exception = (AgnettyException) result.getException();
									// Exception codes 200, 700 to 799 inclusive, 4001 and 999 end
									// silently, so code 750 gives no toast while 404 does. An
									// exception of any other type always shows the toast.
									if (exception.getCode() == 200 
											||(700 <= exception.getCode() && exception.getCode() <= 799)
											|| exception.getCode() == 4001
											|| exception.getCode() == 999) {
										// no failure toast for these codes
									} else {
										EvlaRiaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure);
									}
								} else {
									EvlaRiaUtil.toast(mContext, R.string.shopping_cart_delete_cartitem_failure);
								}
							}
							
						};

						EvlaRiaApplication.mEvlaRiaFuture.deleteShopCartItem(cartItem.getId(), futureListener);

					}
				});
	}
}
