/*
 * Lets the user extend an order's payment deadline after confirming with an SMS code. onCreate
 * fills the deadline, fee and phone views from the order and the global user. onClick handles
 * three buttons: requesting a code starts a countdown on the button, and confirming checks the
 * code before exeDelayPay sends it. The pending delay request is kept in mDelayPayFuture, where
 * cancel, dismiss and getFutures can reach it. On success the phone is saved as the user's bound
 * phone and an order-status broadcast is sent.
 */
package com.evlaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 延长付款弹窗
 *
 */
public class DelayPayDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	
	private Order mOrder;
	/**
	 * Used for both the SMS request and the delay request. It is preset from the bound phone in
	 * onCreate, otherwise set from the first valid number typed in.
	 */
	private String mPhone;    //电话号码
	/**
	 * Only the delay request is kept here; the SMS and countdown tasks started in onClick and
	 * timer are not stored.
	 */
	private AgnettyFuture mDelayPayFuture;
	
	public DelayPayDialog(Context context) {
		super(context);
	}

	public DelayPayDialog(Context context, int theme,Order order) {
		super(context, theme);
		mContext = context;
		mOrder = order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The deadline shown below adds getDefDelayDate() days, in milliseconds, to
		// getLatestSignAt(): a value of 3 adds 3 × 86,400,000 = 259,200,000 ms. It appears only
		// when the order has items and a nonzero sign time.
		setContentView(R.layout.dialog_delay);
		
		((TextView)findViewById(R.id.order_detail_id_delay_title)).setText(R.string.order_detail_delay_pay);
		
		//最晚付款时间 = 确认收货时间 + 默认延长时间 
		if(ListUtil.isNotEmpty(mOrder.getOrderItems()) && mOrder.getLatestSignAt() != 0 ){
			((TextView) findViewById(R.id.order_detail_id_delay_time))
					.setText(DateUtil.formatDate(mOrder.getLatestSignAt()+mOrder.getDefDelayDate()*24*60*60*1000, "yyyy-MM-dd HH:mm:ss"));
		}
		
		// With a total fee of zero or less the fee view keeps its layout text.
		if(mOrder.getTotalFee() > 0){
			((TextView) findViewById(R.id.order_detail_id_delay_product_price))
					.setText(mContext.getString(R.string.order_detail_confirm_receive_product_fee, mOrder.getTotalFee()));
		}
		
		// With a bound phone the input field is hidden and the number shown read-only, and mPhone
		// is preset so requesting a code needs no typing.
		if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
			mPhone = EvlaRiaApplication.mUser.getBindPhone();
			findViewById(R.id.order_detail_id_delay_user_phone).setVisibility(View.GONE);
			findViewById(R.id.order_detail_id_delay_user_phone_binded).setVisibility(View.VISIBLE);
			String phone = null;
			// Masking keeps the first three characters and everything from index 7, so 12345678901
			// becomes 123****8901; numbers shorter than 8 characters are shown unmasked.
			if(mPhone.length()>=8){
	    		phone = mPhone.substring(0, 3)+"****"+mPhone.substring(7);
				((TextView) findViewById(R.id.order_detail_id_delay_user_phone_binded))
				.setText(mContext.getString(R.string.order_detail_confirm_receive_binded_phone, phone));
			}else{
				((TextView) findViewById(R.id.order_detail_id_delay_user_phone_binded))
				.setText(mContext.getString(R.string.order_detail_confirm_receive_binded_phone, mPhone));
			}
		} else {
			// Without a bound phone the user types one, and onClick validates it when a code is
			// requested.
			findViewById(R.id.order_detail_id_delay_user_phone).setVisibility(View.VISIBLE);
			findViewById(R.id.order_detail_id_delay_user_phone_binded).setVisibility(View.GONE);
		}
		
		findViewById(R.id.order_detail_id_delay_get_psw).setOnClickListener(this);
		findViewById(R.id.order_detail_id_delay_cancel).setOnClickListener(this);
		findViewById(R.id.order_detail_id_delay_determine).setOnClickListener(this);
		// Touching outside does not close the dialog; the cancel button calls cancel(), which also
		// stops a pending delay request.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_id_delay_get_psw : {
			if (StringUtil.isNotBlank(mPhone)) {
				// The button is disabled before sending so repeated taps send no extra SMS.
				// Failure re-enables it and resets its label, while success hands it to timer(),
				// which keeps it disabled during the countdown.
				findViewById(R.id.order_detail_id_delay_get_psw).setEnabled(false);
				EvlaRiaApplication.mEvlaRiaFuture.sendPhoneAuthSms(ESmsType.ORDER_DELAY_CONFIRM.toString(),EvlaRiaApplication.mUser.getUserId(), mPhone,
				new EvlaRiaFutureListener(mContext) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						timer();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						EvlaRiaUtil.toast(mContext, R.string.common_send_sms_fail);
						findViewById(R.id.order_detail_id_delay_get_psw).setEnabled(true);
						((Button)findViewById(R.id.order_detail_id_delay_get_psw)).setText(R.string.order_detail_get_code_hint);
					}
				});
			}else{
				// Once a typed number passes ValidateUtil.isPhone it is stored in mPhone, so later
				// taps take the first branch and reuse it without reading the field again.
				EditText mEtPhone = (EditText) findViewById(R.id.order_detail_id_delay_user_phone);
				if (StringUtil.isBlank(mEtPhone.getText().toString().trim())) {
					EvlaRiaUtil.toast(mContext, R.string.bind_phone_phone_empty);
					break;
				}
				if(ValidateUtil.isPhone(mEtPhone.getText().toString().trim())){
					mPhone = mEtPhone.getText().toString().trim();
					findViewById(R.id.order_detail_id_delay_get_psw).setEnabled(false);
					EvlaRiaApplication.mEvlaRiaFuture.sendPhoneAuthSms(ESmsType.ORDER_DELAY_CONFIRM.toString(),EvlaRiaApplication.mUser.getUserId(), mPhone,
					new EvlaRiaFutureListener(mContext) {
						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							timer();
						}
	
						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							EvlaRiaUtil.toast(mContext, R.string.common_send_sms_fail);
							findViewById(R.id.order_detail_id_delay_get_psw).setEnabled(true);
							((Button)findViewById(R.id.order_detail_id_delay_get_psw)).setText(R.string.order_detail_get_code_hint);
						}
					});
				}else {
					EvlaRiaUtil.toast(mContext, R.string.bind_phone_phone_error);
				}
			}
		}break;
		case R.id.order_detail_id_delay_cancel : {
			cancel();
		}break;
		case R.id.order_detail_id_delay_determine : {
			EditText mEtSms = (EditText) findViewById(R.id.order_detail_id_delay_password);
			String sms = mEtSms.getText().toString().trim();
			if (StringUtil.isBlank(sms)) {
				EvlaRiaUtil.toast(mContext, R.string.bind_phone_code_empty);
				break;
			}
			// The code must be exactly six characters after trimming; a blank or wrong-length code
			// stops here with a toast and no request.
			if(6 != mEtSms.getText().toString().trim().length()){
				EvlaRiaUtil.toast(mContext, R.string.bind_phone_code_error);
				break;
			}
			exeDelayPay(sms);
		}break;

		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 90% of the device width, so 1080 becomes 972, and the height follows the
		// content.
		params.width = (int) (DeviceUtil.getDevice(mContext).getWidth() * 0.9);
		window.setAttributes(params);
	}

	@Override
	public void cancel() {
		super.cancel();
		if (mDelayPayFuture != null) { mDelayPayFuture.cancel(); }
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mDelayPayFuture != null) { mDelayPayFuture.cancel(); }
	}

	/**
	 * The request this dialog started, for the owner to cancel.
	 */
	public List<AgnettyFuture> getFutures() {
		// The list is new on every call and holds zero or one entry; it stays empty until
		// exeDelayPay has run.
		List<AgnettyFuture> futures = new ArrayList<AgnettyFuture>();
		if (mDelayPayFuture != null) {
			futures.add(mDelayPayFuture);
		}
		return futures;
	}

	/**
	 * 开始申请延长付款
	 */
	private void exeDelayPay(String smsCode) {
		// Shown from onStart and closed in each outcome callback below: complete, exception and
		// network unavailable.
		final WaitingDialog dialog = new WaitingDialog(
				mContext,
				mContext.getString(R.string.order_detail_delay_pay_tips));
		
		// Sends mPhone, which comes either from the bound number or from the valid entry made when
		// the code was requested.
		mDelayPayFuture = EvlaRiaApplication.mEvlaRiaFuture.delayPay(mPhone,EvlaRiaApplication.mUser.getUserId(),
				mOrder.getId(),smsCode, new EvlaRiaFutureListener(mContext) {
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						
						BaseResponse resp = (BaseResponse)result.getAttach();
						// Only a response with code 200 counts as success. The phone used is then
						// saved as the bound phone, the dialog closes, and an order-status
						// broadcast is sent for this order.
						if(resp != null && resp.getCode() == 200){
							EvlaRiaApplication.mUser.setBindPhone(mPhone);
							DelayPayDialog.this.cancel();//确定按钮，点击后自动关闭窗口
							IntentManager.sendOrderStatusBroadcast(mContext, mOrder.getId(), null);
							EvlaRiaUtil.toast(mContext, R.string.order_detail_delay_success_tips);
						}else{
							EvlaRiaUtil.toast(mContext, R.string.order_detail_delay_more_tips);
						}
					}
					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
						//判断返回信息
						if(result.getAttach() instanceof Boolean){
							boolean flag = (Boolean)result.getAttach();
							if(flag) {
								EvlaRiaUtil.toast(mContext, result.getException().getMessage());
								return;
							}
						}
						EvlaRiaUtil.toast(mContext, R.string.order_detail_delay_fail_tips);
					}
					
					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						// This override only closes the waiting dialog and adds no toast of its
						// own.
						dialog.cancel();
					}
				});
	}
	
	/**
	 * 计时
	 */
	private void timer(){
		// The tag holds the number to show next, starting at 60. Each completed tick shows it and
		// then decrements it, so the ticks display 60 down to 2. The tick that finds 1 restores
		// the label, re-enables the button and resets the tag to 60.
		final Button mBtnTimer = (Button)findViewById(R.id.order_detail_id_delay_get_psw); 
		mBtnTimer.setEnabled(false);
		mBtnTimer.setTag(60);
		EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000,60,new EvlaRiaFutureListener(mContext){
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The tag is read back as an Integer, so it must only be set to int values, as
				// this method does.
				int time = (Integer) mBtnTimer.getTag();
				if(time==1){
					mBtnTimer.setText(R.string.bind_phone_sms);
					mBtnTimer.setEnabled(true);
					mBtnTimer.setTag(60);
				}else{
					mBtnTimer.setText(mContext.getString(R.string.bind_phone_timer,time));
					mBtnTimer.setTag(--time);
				}
			}
		});
	}
}
