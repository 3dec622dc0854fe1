/*
 * Binds a phone number to the account in two steps: the user asks for an SMS code for a valid
 * number, then submits the number with a six-character code. Both requests go through the
 * application's shared future object, and each shows a waiting dialog while it runs. After a code
 * is sent, a repeating task counts down on the SMS button, keeping the remaining seconds in the
 * button's tag. The Skip action and a successful bind both close the screen, and onDestroy cancels
 * whichever tasks were started.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

public class BindPhoneActivity extends BaseTopActivity implements
		View.OnClickListener {

	private EditText mEtPhone;
	private EditText mEtCode;
	/**
	 * The tag of this button holds the countdown's remaining seconds as an Integer; initViews and
	 * timer set it to 60 and the timer listener reads and decrements it.
	 */
	private Button mBtnSms;
	private Button mBtnCommit;
	private String mTitle;
	private String mBindTip;
	private TextView mTvBindTip;
	/**
	 * Handles kept so onDestroy can cancel any running bind, SMS or countdown task; each stays
	 * null until its task is first started.
	 */
	private AgnettyFuture mBindPhoneFuture;
	private AgnettyFuture mBindPhoneSmsFuture;
	private AgnettyFuture mTimerFuture;
	/**
	 * Comes from the "is_allow_skip" extra and defaults to true, so the Skip action shows unless
	 * the caller passes false.
	 */
	private boolean isAllowSkip;

	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			// initTop and initViews read these values; a blank or missing title falls back to the
			// stock title string, and a blank tip leaves the layout's own text.
			mTitle = getIntent().getStringExtra("title");
			mBindTip = getIntent().getStringExtra("bind_phone_tip");
			isAllowSkip = getIntent().getBooleanExtra("is_allow_skip", true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		if (StringUtil.isNotBlank(mTitle)) {
			showTitle(mTitle);
		} else {
			showTitle(R.string.bind_phone_title);
		}
		if(isAllowSkip){
			showRight(R.string.bind_phone_skip);
			setOnRightListener(new OnRightListener() {

				@Override
				public void onRight() {
					// Skipping closes the screen without binding anything.
					finish();
				}
			});
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_bind_phone);
	}

	@Override
	protected void initViews() {
		mTvBindTip = (TextView) findViewById(R.id.bind_phone_tip);
		if(StringUtil.isNotBlank(mBindTip)){
			mTvBindTip.setText(mBindTip);
		}
		mEtPhone = (EditText) findViewById(R.id.bind_phone_id_phone);
		mEtPhone.setFocusable(true);
		mEtPhone.setFocusableInTouchMode(true);
		// The phone field takes focus here so the delayed keyboard request below opens the
		// keyboard on it.
		mEtPhone.requestFocus();
		mEtCode = (EditText) findViewById(R.id.bind_phone_id_code);
		mBtnSms = (Button) findViewById(R.id.bind_phone_id_sms);
		mBtnSms.setEnabled(true);
		mBtnSms.setTag(60);
		mBtnSms.setOnClickListener(this);
		mBtnCommit = (Button) findViewById(R.id.bind_phone_id_bind);
		// Starts disabled because both fields start empty; the two watchers below turn it on once
		// both trimmed fields hold text.
		mBtnCommit.setEnabled(false);
		mBtnCommit.setOnClickListener(this);
		mEtPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = mEtPhone.getText().toString().trim();
				String code = mEtCode.getText().toString().trim();
				// Trimmed text counts, so a field holding only spaces still keeps the button
				// disabled.
				if (StringUtil.isBlank(phone) || StringUtil.isBlank(code)) {
					mBtnCommit.setEnabled(false);
				} else {
					mBtnCommit.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Same rule as the phone watcher; each field needs its own watcher because an edit to
		// either one can change whether both are filled.
		mEtCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = mEtPhone.getText().toString().trim();
				String code = mEtCode.getText().toString().trim();
				if (StringUtil.isBlank(phone) || StringUtil.isBlank(code)) {
					mBtnCommit.setEnabled(false);
				} else {
					mBtnCommit.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//delay 500ms 弹出软键盘
		AustriaApplication.mAustriaFuture.delay(500, new AustriaFutureListener(this){

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEtPhone, 0);
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bind_phone_id_sms:
			getSms();
			break;
		case R.id.bind_phone_id_bind:
			bindPhone();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBindPhoneFuture != null) {
			// Cancelling the started tasks stops their listeners from touching views and dialogs
			// after the screen is gone.
			mBindPhoneFuture.cancel();
		}
		if (mBindPhoneSmsFuture != null) {
			mBindPhoneSmsFuture.cancel();
		}
		if (mTimerFuture != null) {
			mTimerFuture.cancel();
		}
	}
	
	private void getSms(){
		// The number is checked again here because the SMS button is clickable even with an empty
		// field.
		final String phone = mEtPhone.getText().toString().trim();
		if(StringUtil.isBlank(phone)){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_phone_empty);
			mEtPhone.requestFocus();
			return;
		}
		if(!ValidateUtil.isPhone(phone)){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_phone_error);
			mEtPhone.requestFocus();
			return;
		}
		
		final WaitingDialog dialog = new WaitingDialog(BindPhoneActivity.this,
				R.string.bind_phone_sms_tips, R.style.common_dialog_style);
		mBindPhoneSmsFuture = AustriaApplication.mAustriaFuture.bindPhoneSms(phone, new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_sms_success);
				dialog.cancel();
				// The countdown starts only after the code was sent, so a failed request leaves
				// the button enabled for a retry.
				timer();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();

				// Only a Boolean attach equal to true shows the exception's own message; null,
				// false or any other attach falls through to the generic failure toast.
				if (result.getAttach() instanceof Boolean) {

					if ((Boolean) result.getAttach()) {

						AustriaUtil.toast(BindPhoneActivity.this, result.getException().getMessage());
						return;
					}
				}

				AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_sms_failure);

			}
		});
	}
	
	private void timer(){
		mBtnSms.setEnabled(false);
		// Resetting the tag to 60 makes every countdown start from the same value, even if an
		// earlier one was cut short.
		mBtnSms.setTag(60);
		// Each time this listener completes, it shows the tag value and decrements it. Traced from
		// 60: the first run shows 60 and stores 59, the fifty-ninth run shows 2 and stores 1, and
		// the sixtieth run sees 1, restores the button text, enables it and resets the tag.
		mTimerFuture = AustriaApplication.mAustriaFuture.schedule(0, 1000, 60, new AustriaFutureListener(this){

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				int time = (Integer) mBtnSms.getTag();
				if(time == 1){
					mBtnSms.setText(R.string.bind_phone_sms);
					mBtnSms.setEnabled(true);
					mBtnSms.setTag(60);
					return;
				}
				mBtnSms.setText(getString(R.string.bind_phone_timer, time));
				mBtnSms.setTag(time - 1);
			}
			
		});
	}
	
	private void bindPhone(){
		final String phone = mEtPhone.getText().toString().trim();
		if(StringUtil.isBlank(phone)){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_phone_empty);
			mEtPhone.requestFocus();
			return;
		}
		if(!ValidateUtil.isPhone(phone)){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_phone_error);
			mEtPhone.requestFocus();
			return;
		}
		final String code = mEtCode.getText().toString().trim();
		if(StringUtil.isBlank(code)){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_code_empty);
			mEtCode.requestFocus();
			return;
		}
		// After trimming, the code must be exactly six characters long, so "12345" or "1234567" is
		// rejected before any request is made.
		if(code.length() != 6){
			AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_code_error);
			mEtCode.requestFocus();
			return;
		}
		final WaitingDialog dialog = new WaitingDialog(BindPhoneActivity.this,
				R.string.bind_phone_bind_tips, R.style.common_dialog_style);
		// With no user in AustriaApplication.mUser, an empty string goes as the user id.
		mBindPhoneFuture = AustriaApplication.mAustriaFuture.bindPhone(phone, code, AustriaApplication.mUser==null?"":AustriaApplication.mUser.getUserId(), new AustriaFutureListener(this) {

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_bind_sucess);
				dialog.cancel();
				// The screen closes only after the success toast and dialog cancel, so these are
				// the last steps.
				finish();
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				dialog.cancel();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();

				if (result.getAttach() instanceof Boolean) {

					if ((Boolean) result.getAttach()) {

						AustriaUtil.toast(BindPhoneActivity.this, result.getException().getMessage());
						return;
					}
				}

				AustriaUtil.toast(BindPhoneActivity.this, R.string.bind_phone_bind_failure);

			}
		});
	}
}
