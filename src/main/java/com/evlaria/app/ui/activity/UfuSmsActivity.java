/*
 * Pays one submitted order with a code the user types in: the order and its entry point come from
 * the intent, the screen shows the phone number, and the user can resend the code or pay with it.
 * The resend and pay calls both send the order's payInfo outTradeNo, its tradeNo and its pay
 * agreement id, and pay also sends the typed code. A completed pay runs paySuccess, which logs the
 * event, broadcasts the first order's status, opens the success page and closes this screen. A
 * failed pay may show a toast (see onException) and always logs a pay-fail event.
 */
package com.evlaria.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order through a saved Umpay agreement: the bank texts a code to the card's phone and
 * the code confirms the payment. The order comes as "submitOrderResult" and the entry point as
 * "payFrom", as BankActivity gets them; success ends the same way.
 */
public class UfuSmsActivity extends BaseTopActivity {

	/**
	 * Null when the "submitOrderResult" extra is missing; initViews then closes the screen, so
	 * sendSmsAgain and pay can read it and its payInfo without checks.
	 */
	private SubmitOrderResult mSubmitOrderResult;
	/**
	 * May be null; paySuccess uses it to choose the payType it logs and passes it on to the
	 * success page.
	 */
	private String mPayFrom;
	private EditText mEtCode;

	@Override
	protected void init() {
		super.init();
		mSubmitOrderResult = (SubmitOrderResult) getIntent().getSerializableExtra("submitOrderResult");
		mPayFrom = getIntent().getStringExtra("payFrom");
	}

	@Override
	protected void initTop() {
		// A non-blank Umpay title from the order is used as the title; a missing order or a blank
		// title falls back to the resource title.
		if (mSubmitOrderResult != null && StringUtil.isNotBlank(mSubmitOrderResult.getuPayTitle())) {
			showTitle(mSubmitOrderResult.getuPayTitle());
		} else {
			showTitle(R.string.ufu_sms_title);
		}
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_ufu_sms);
	}

	@Override
	protected void initViews() {
		// Both requests read getPayInfo().getOutTradeNo() without a null check, so the screen
		// closes before any button can be tapped.
		if (mSubmitOrderResult == null || mSubmitOrderResult.getPayInfo() == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.ufu_sms_id_tip)).setText(getString(R.string.ufu_sms_tip,
				StringUtil.isNotBlank(mSubmitOrderResult.getPhone()) ? mSubmitOrderResult.getPhone() : ""));
		mEtCode = (EditText) findViewById(R.id.ufu_sms_id_code);
		findViewById(R.id.ufu_sms_id_resend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSmsAgain();
			}
		});
		findViewById(R.id.ufu_sms_id_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	final void sendSmsAgain() {
		// Sends the same three ids as pay but no code; on success it only shows a toast, and
		// failures are left to the base listener.
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.upaySendSmsAgain(mSubmitOrderResult.getPayInfo().getOutTradeNo(),
				mSubmitOrderResult.getTradeNo(), mSubmitOrderResult.getPayAgreementId(), new EvlaRiaFutureListener(this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				EvlaRiaUtil.toast(UfuSmsActivity.this, R.string.ufu_sms_resend_ok);
			}
		}));
	}

	final void pay() {
		// Trimmed, so a code of spaces counts as blank and no request is sent.
		String code = mEtCode.getText().toString().trim();
		if (StringUtil.isBlank(code)) {
			EvlaRiaUtil.toast(this, R.string.ufu_sms_hint);
			return;
		}
		// A new dialog is made on each tap; it is shown on start and cancelled on complete, on
		// exception and when the network is unavailable.
		final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.uPayByCode(mSubmitOrderResult.getPayInfo().getOutTradeNo(),
				mSubmitOrderResult.getTradeNo(), code, mSubmitOrderResult.getPayAgreementId(), new EvlaRiaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				paySuccess();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				// Codes 700 to 799, 4001 and 999 are told by the base listener.
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					// So code 500 gets the failure toast while 200, 750, 4001 and 999 do not; an
					// exception that is not an AgnettyException always gets it.
					if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.common_pay_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.common_pay_failure);
				}
				// Logged on every exception, whether or not a toast was shown; the no-network path
				// logs nothing.
				EASM.onEvent(UfuSmsActivity.this, EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(), EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}
		}));
	}

	/**
	 * As BankActivity ends a paid order: the event with where the pay started, the order status
	 * broadcast and the success page for all the orders.
	 */
	final void paySuccess() {
		Map<String, Object> playload = new HashMap<String, Object>();
		// An order list or detail start logs "payAgain" and a product or cart start logs "payNow";
		// any other value, or null, sends an empty payload.
		if ("ORDERLIST".equals(mPayFrom) || "ORDERDETAIL".equals(mPayFrom)) {
			playload.put("payType", "payAgain");
			playload.put("payFrom", mPayFrom);
		} else if ("PRODUCT".equals(mPayFrom) || "SHOPPINGCART".equals(mPayFrom)) {
			playload.put("payType", "payNow");
			playload.put("payFrom", mPayFrom);
		}
		EvlaRiaUtil.toast(this, R.string.common_pay_success);
		EASM.onEvent(this, EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(), EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(), playload);
		// Only the first order id is broadcast, even when the order has several; a null or empty
		// list skips the broadcast, but the success page still opens.
		if (mSubmitOrderResult.getOrderIds() != null && !mSubmitOrderResult.getOrderIds().isEmpty()) {
			IntentManager.sendOrderStatusBroadcast(this, mSubmitOrderResult.getOrderIds().get(0), null);
		}
		IntentManager.goPaySuccessActivity(this, mSubmitOrderResult.getOrderIds(), mPayFrom);
		finish();
	}
}
