/*
 * Runs a two-step flow for unbinding the user's phone: first request an SMS code for the number
 * passed as the "data" extra, then submit the typed code. A successful SMS send sets isEnableNext,
 * saves it under a preferences key and starts a countdown that disables the send button. next()
 * refuses to submit until that flag is set. A verify result or exception resets the flag and stops
 * the countdown. A verify that succeeds clears the user's bound phone and opens the rebind screen.
 * The countdown keeps its remaining seconds in the send button's tag.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.enums.ESmsType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class UnbindPhoneActivity extends BaseTopActivity {

	private TextView		mTvTip;
	private EditText		mEtInput;
	private Button			mBtnSendSms, mBtnNext;

	/**
	 * Phone number to unbind. It is used both for the masked tip text and as the SMS target.
	 */
	private String			mPhone;

	/**
	 * Length of the resend countdown, and also the value the send button's tag is reset to.
	 */
	private final int		MAX_WAITING_SECOND	= 60;
	/**
	 * True once an SMS code has been sent. It is mirrored in preferences under
	 * "enable_unbind_phone_do_next_key" so it outlives this activity instance, and resetNextStatus
	 * clears it after each verify result or exception.
	 */
	private boolean			isEnableNext		= false;
	/**
	 * Only picks which hint next() shows while isEnableNext is false. It starts true and becomes
	 * false after a rejected code, so the user is told to request a new code rather than to send
	 * one first.
	 */
	private boolean			isAuthCodeAvaliable	= true;

	/**
	 * The unbind and SMS handles are cleared by their listeners' onFinish. The countdown handle is
	 * cleared on reset, on restart and in onDestroy.
	 */
	private AgnettyFuture	mUnBindPhoneFuture, mUnBindPhoneSmsFuture, mSmsCountDownFuture;

	/**
	 * 读取要解绑的手机号，缺失时直接关闭
	 */
	@Override
	protected void init() {
		super.init();
		mPhone = getIntent().getStringExtra("data");
		if (StringUtil.isBlank(mPhone)) finish();

		// 全局
		isEnableNext = (Boolean) AustriaApplication.mPreferences.getData("enable_unbind_phone_do_next_key", false);
	}

	/**
	 * 初始化头部
	 */
	@Override
	protected void initTop() {
		showTitle(R.string.unbind_title_tip);
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_unbind_phone);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		mTvTip = (TextView) this.findViewById(R.id.unbind_phone_tip);
		mEtInput = (EditText) this.findViewById(R.id.unbind_phone_phone_et);
		mBtnSendSms = (Button) this.findViewById(R.id.unbind_phone_sendsms_btn);
		mBtnNext = (Button) this.findViewById(R.id.unbind_phone_next_btn);
		this.initListeners();

		// 手机号中间位用*遮盖
		StringBuilder sb = new StringBuilder();
		for (int i = 0, len = mPhone.length(); i < len; i++) {
			if (i >= 3 && i <= mPhone.length() - 5) {
				sb.append("*");
			} else {
				sb.append(String.valueOf(mPhone.charAt(i)));
			}
			// The tip is rewritten on each pass, so after the loop it holds the fully masked
			// number.
			mTvTip.setText(this.getString(R.string.unbind_sended_sms_tip, sb.toString()));
		}
	}

	/**
	 * 初始化事件监听器
	 */
	@Override
	protected void initListeners() {
		mBtnNext.setOnClickListener(this);
		mBtnSendSms.setOnClickListener(this);
		mEtInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables and highlights the next button only while the field holds at least one
				// character. checkInput still rejects whitespace-only input.
				int len = s.length();
				if (len > 0) {
					mBtnNext.setEnabled(true);
					mBtnNext.setTextColor(getResources().getColor(R.color.common_yellow));
				} else {
					mBtnNext.setEnabled(false);
					mBtnNext.setTextColor(getResources().getColor(R.color.common_content_gray));
				}
			}
		});
	}

	/**
	 * 在这方法里不要去开启耗时线程子
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSmsCountDownFuture != null) {
			mSmsCountDownFuture.cancel();
			mSmsCountDownFuture = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.unbind_phone_sendsms_btn:// 发送验证短信
				sendSms();
				break;
			case R.id.unbind_phone_next_btn:// 下一步
				next();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Rejects an empty or whitespace-only code by focusing the field and showing a prompt.
	 * Otherwise it returns true.
	 */
	private boolean checkInput() {
		Editable editable = mEtInput.getText();
		String code = editable.toString();
		if (StringUtil.isBlank(code.trim())) {
			mEtInput.requestFocus();
			AustriaUtil.toast(this, R.string.bind_phone_code);
			return false;
		}
		return true;
	}

	private void next() {
		// Without a sent code no request is made. The hint depends on whether the last code was
		// rejected.
		if (!isEnableNext) {
			if (!isAuthCodeAvaliable) {
				AustriaUtil.toast(this, this.getString(R.string.unbind_phone_resend_authcode));
			} else {
				AustriaUtil.toast(this, this.getString(R.string.unbind_phone_send_authcode_first));
			}
		} else {
			if (checkInput()) {
				// Drops any earlier unbind request before starting a new one, so only the latest
				// listener updates state.
				if (mUnBindPhoneFuture != null) {
					mUnBindPhoneFuture.cancel();
					mUnBindPhoneFuture = null;
				}
				String code = mEtInput.getText().toString();
				code = code.trim();
				final WaitingDialog unbinding = new WaitingDialog(this, R.string.unbind_phone_tips, R.style.common_dialog_style);
				// The code is submitted trimmed, matching the check in checkInput.
				mUnBindPhoneFuture = AustriaApplication.mAustriaFuture.unBindPhone(AustriaApplication.mUser.getUserId(),
																																					 code,
																																					 new AustriaFutureListener(this) {
																																						 @Override
																																						 public void onStart(AgnettyResult result) {
																																							 super.onStart(result);
																																							 unbinding.show();
																																						 }

																																						 @Override
																																						 public void onComplete(AgnettyResult result) {
																																							 // The attachment is read as a Boolean: true means
																																							 // the code was accepted, false means it was
																																							 // rejected.
																																							 boolean isOk = (Boolean) result.getAttach();
																																							 // Either way the sent code counts as used. The
																																							 // countdown stops, and a new code must be requested
																																							 // before the next attempt.
																																							 resetNextStatus();
																																							 onFinish();
																																							 if (isOk) {
																																								 IntentManager.goBindPhoneActivity(UnbindPhoneActivity.this,
																																										 														 UnbindPhoneActivity.this.getString(R.string.rebind_title),
																																										 														 UnbindPhoneActivity.this.getString(R.string.rebind_tip),
																																										 														 false);
																																								 // Clears the locally held bound phone, so
																																								 // UserEditActivity hides its phone row when it
																																								 // resumes.
																																								 AustriaApplication.mUser.setBindPhone("");
																																								 finish();
																																							 } else {
																																								 isAuthCodeAvaliable = false;
																																								 mEtInput.requestFocus();
																																								 AustriaUtil.toast(UnbindPhoneActivity.this,
																																										 							 UnbindPhoneActivity.this.getString(R.string.unbind_phone_error_tips));
																																							 }
																																						 }

																																						 @Override
																																						 public void onException(AgnettyResult result) {
																																							 super.onException(result);
																																							 onFinish();
																																							 resetNextStatus();
																																							 // Only a String attachment marks the code as spent
																																							 // for the hint in next(). A blank String still gets
																																							 // the generic error text.
																																							 if (result.getAttach() instanceof String) {
																																								 isAuthCodeAvaliable = false;
																																								 String msg = (String) result.getAttach();
																																								 if (StringUtil.isNotBlank(msg)) {
																																									 AustriaUtil.toast(UnbindPhoneActivity.this, msg);
																																								 } else {
																																									 AustriaUtil.toast(UnbindPhoneActivity.this,
																																											 															 UnbindPhoneActivity.this.getString(R.string.unbind_phone_error_tips));
																																								 }
																																							 } else {
																																								 AustriaUtil.toast(UnbindPhoneActivity.this,
																																										 							 UnbindPhoneActivity.this.getString(R.string.unbind_phone_error_tips));
																																							 }
																																						 }

																																						 @Override
																																						 public void onNetUnavaiable(AgnettyResult result) {
																																							 // Unlike the other outcomes, this keeps isEnableNext
																																							 // and the countdown, so the same code can be
																																							 // submitted again once the network is back.
																																							 super.onNetUnavaiable(result);
																																							 onFinish();
																																						 }

																																						 // The countdown and send button are touched only
																																						 // when a countdown is running. The flag and its
																																						 // saved copy are cleared in every case.
																																						 private void resetNextStatus() {
																																							 if (mSmsCountDownFuture != null) {
																																								 mSmsCountDownFuture.cancel();
																																								 mSmsCountDownFuture = null;
																																								 mBtnSendSms.setText(R.string.bind_phone_sms);
																																								 mBtnSendSms.setEnabled(true);
																																								 mBtnSendSms.setTag(MAX_WAITING_SECOND);
																																							 }
																																							 AustriaApplication.mPreferences.saveData("enable_unbind_phone_do_next_key",
																																									 																			false);
																																							 isEnableNext = false;
																																						 }

																																						 private void onFinish() {
																																							 unbinding.cancel();
																																							 mUnBindPhoneFuture = null;
																																						 }
																																					 });
			}
		}
	}

	private void sendSms() {
		// Cancels an SMS request still in flight, so a second tap replaces the first request
		// instead of running alongside it.
		if (mUnBindPhoneSmsFuture != null) {
			mUnBindPhoneSmsFuture.cancel();
			mUnBindPhoneSmsFuture = null;
		}
		final WaitingDialog dialog = new WaitingDialog(this, R.string.bind_phone_sms_tips, R.style.common_dialog_style);
		// Requests a code of type UNBIND_PHONE for mPhone under the current user id.
		mUnBindPhoneSmsFuture = AustriaApplication.mAustriaFuture.sendPhoneAuthSms(ESmsType.UNBIND_PHONE.toString(),
																																							 AustriaApplication.mUser.getUserId(),
																																							 mPhone,
																																							 new AustriaFutureListener(this) {
																																								 @Override
																																								 public void onStart(AgnettyResult result) {
																																									 super.onStart(result);
																																									 dialog.show();
																																								 }

																																								 @Override
																																								 public void onComplete(AgnettyResult result) {
																																									 super.onComplete(result);
																																									 AustriaUtil.toast(UnbindPhoneActivity.this, R.string.bind_phone_sms_success);
																																									 // Sets the flag in preferences and in memory before
																																									 // starting the countdown, which is what lets next()
																																									 // submit.
																																									 AustriaApplication.mPreferences.saveData("enable_unbind_phone_do_next_key",
																																											 																			true);
																																									 isEnableNext = true;
																																									 timer();
																																									 onFinish();
																																								 }

																																								 @Override
																																								 public void onNetUnavaiable(AgnettyResult result) {
																																									 super.onNetUnavaiable(result);
																																									 onFinish();
																																								 }

																																								 @Override
																																								 public void onException(AgnettyResult result) {
																																									 super.onException(result);
																																									 // A Boolean true attachment means the exception
																																									 // message is shown as is. False or any other
																																									 // attachment gets the generic failure text.
																																									 if (result.getAttach() instanceof Boolean) {
																																										 boolean flag = (Boolean) result.getAttach();
																																										 if (flag) {
																																											 AustriaUtil.toast(UnbindPhoneActivity.this,
																																													 														 result.getException().getMessage());
																																											 onFinish();
																																											 return;
																																										 }
																																									 }
																																									 AustriaUtil.toast(UnbindPhoneActivity.this,
																																											 							 R.string.bind_phone_sms_failure);
																																									 onFinish();
																																								 }

																																								 private void onFinish() {
																																									 dialog.cancel();
																																									 mUnBindPhoneSmsFuture = null;
																																								 }
																																							 });
	}

	/**
	 * Disables the send button and sets its tag to 60 before starting, and replaces any countdown
	 * already running.
	 */
	private void timer() {
		mBtnSendSms.setEnabled(false);
		mBtnSendSms.setTag(MAX_WAITING_SECOND);
		if (mSmsCountDownFuture != null) {
			mSmsCountDownFuture.cancel();
			mSmsCountDownFuture = null;
		}
		mSmsCountDownFuture = AustriaApplication.mAustriaFuture.schedule(0, 1000, MAX_WAITING_SECOND, new AustriaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The tag counts down from 60. Each callback shows the current value and stores
				// one less, so the callbacks show 60 down to 2. The one that finds 1 restores the
				// button text, enables the button and puts 60 back.
				int time = (Integer) mBtnSendSms.getTag();
				if (time == 1) {
					mBtnSendSms.setText(R.string.bind_phone_sms);
					mBtnSendSms.setEnabled(true);
					mBtnSendSms.setTag(MAX_WAITING_SECOND);
				} else {
					mBtnSendSms.setText(UnbindPhoneActivity.this.getString(R.string.bind_phone_timer, time));
					mBtnSendSms.setTag(time - 1);
				}
			}
		});
	}
}
