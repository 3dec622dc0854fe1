/*
 * Second registration step: shows the phone number passed in the launching Intent, lets the user
 * request an SMS code and submit it, then passes the phone and code on to the password screen.
 * init reads the phone, and initViews wires both buttons, focuses the code field and starts the
 * resend countdown through timer(). The click handler sends getRegisterCode or commitCodePhone
 * through the shared EvlaRiaApplication.mEvlaRiaFuture. It keeps the returned futures so that
 * onDestroy can cancel them along with the countdown. Leaving with the back key or the top-left
 * arrow always goes through the confirmation dialog in onFinish.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.dialog.BackDialog;
import com.evlaria.app.ui.dialog.ConfirmCallback;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class RegisterActivity extends BaseTopActivity {

	private TextView mVerfyPhone;

	private EditText mEtVerfyCode;

	private Button mBtnGetCode;

	private Button mBtnCommit;
	/**
	 * Intent extra key under which the caller passes the phone number; init copies it into phone,
	 * which the header text and both requests then use.
	 */
	public static final String PHONE_KEY = "key_phone";

	String phone;

	private AgnettyFuture mCommitPhoneFuture;

	private AgnettyFuture mGetCodeFuture;

	WaitingDialog mWaitingDialog;
	/**
	 * Handle of the running resend countdown; each timer() call replaces it, and it is cancelled
	 * after a successful commit and in onDestroy.
	 */
	AgnettyFuture mScheduleFuture;

	@Override
	protected void init() {
		super.init();

		Intent intent = getIntent();

		if (null != intent) {
			// phone stays null when the extra is absent; the get-code click rejects a blank phone
			// with a toast before sending anything.
			phone = intent.getStringExtra(PHONE_KEY);
			if (StringUtil.isBlank(phone)) {

			}
		}
	}

	/**
	 * Defers the keyboard request by the 100 passed to delay, so it runs after initViews has
	 * returned rather than during view setup.
	 */
	private void delayShowKey(final EditText editText) {
		EvlaRiaApplication.mEvlaRiaFuture.delay(100, new EvlaRiaFutureListener(
				this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				showKey(editText, true);
			}
		});

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initTop() {
		showTitle(R.string.register_phone_sms);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				onFinish();
			}
		});
	}

	@Override
	protected void initViews() {

		mVerfyPhone = (TextView) findViewById(R.id.register_id_verfy_phone);

		// register_phone_text is a format string that takes the phone as its argument.
		mVerfyPhone.setText(getString(R.string.register_phone_text, phone));

		mEtVerfyCode = (EditText) findViewById(R.id.register_id_verfy_code);

		mBtnGetCode = (Button) findViewById(R.id.register_id_get_code);

		mBtnCommit = (Button) findViewById(R.id.register_id_commit);

		mBtnCommit.setOnClickListener(this);

		mBtnGetCode.setOnClickListener(this);

		// The countdown starts at once, so the get-code button stays disabled on arrival;
		// RegisterNewActivity opens this screen only after its own getRegisterCode call completes.
		delayShowKey(mEtVerfyCode);

		timer();
	}

	@Override
	public void onBackPressed() {
		onFinish();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {

		case R.id.register_id_get_code:
			if (StringUtil.isBlank(phone)) {
				EvlaRiaUtil.toast(this, "电话号码为空！请重试！");
				return;
			}
			;
			mWaitingDialog = new WaitingDialog(this,
					getString(R.string.common_submiting_tips));
			mGetCodeFuture = EvlaRiaApplication.mEvlaRiaFuture
					.getRegisterCode(phone, null,
							new EvlaRiaFutureListener(this) {
								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);
									// Success comes back as a Boolean in the result's attachment;
									// only true restarts the countdown, and the waiting dialog is
									// cancelled in both cases.
									boolean success = (Boolean) result
											.getAttach();
									if (success) {
										// timer() cancels any countdown still running before it
										// starts a new one.
										timer();
									}
									mWaitingDialog.cancel();
								}

								@Override
								public void onException(AgnettyResult result) {
									super.onException(result);

									Exception exception = result.getException();

									if (exception instanceof AgnettyException) {

										final AgnettyException agnettyException = (AgnettyException) result
												.getException();

										int code = agnettyException.getCode();

										// These codes produce no toast from this listener. For
										// example, code 750 or 4001 stays silent here, while 500
										// or a non-AgnettyException shows bind_phone_sms_failure.
										if (code == 200
												|| (code >= 700 && code <= 799)
												|| code == 4001
												|| code == 999) {

										} else {
											EvlaRiaUtil
													.toast(
															mContext,
															R.string.bind_phone_sms_failure);
										}
									} else {

										EvlaRiaUtil.toast(mContext,
												R.string.bind_phone_sms_failure);
									}

									mWaitingDialog.cancel();
								}

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									super.onNetUnavaiable(result);

									mWaitingDialog.cancel();
								}
							});
			break;
			
		case R.id.register_id_commit:

			// The code is read once and captured as final so that the success callback can forward
			// exactly the value that passed the checks below.
			final String verfyCode = mEtVerfyCode.getText().toString();

			if (StringUtil.isBlank(verfyCode)) {

				EvlaRiaUtil.toast(this, R.string.bind_phone_code_empty);
				return;
			}

			// Exactly six characters are required, so "12345" or "1234567" is rejected with a
			// toast and no request is sent.
			if (verfyCode.length() != 6) {

				EvlaRiaUtil.toast(this, R.string.bind_phone_code_error);
				return;
			}

			mWaitingDialog = new WaitingDialog(this,
					getString(R.string.common_submiting_tips));

			// Hides the keyboard before the request so the waiting dialog shown in onStart is not
			// covered.
			showKey(mEtVerfyCode, false);

			mCommitPhoneFuture = EvlaRiaApplication.mEvlaRiaFuture
					.commitCodePhone(phone, mEtVerfyCode.getText().toString(),
							new EvlaRiaFutureListener(this) {
								@Override
								public void onStart(AgnettyResult result) {
									super.onStart(result);

									mWaitingDialog.show();

								}

								@Override
								public void onComplete(AgnettyResult result) {

									super.onComplete(result);

									mWaitingDialog.cancel();
									
									// mScheduleFuture is non-null here because initViews calls
									// timer() after it attaches the click listeners, so no click
									// can arrive before a countdown exists.
									mScheduleFuture.cancel();
									
									IntentManager.goRegisterPswActivity(RegisterActivity.this,phone,verfyCode);
									finish();

								}

								@Override
								public void onException(AgnettyResult result) {

									super.onException(result);
									mWaitingDialog.cancel();

									Exception exception = result.getException();

									if (exception instanceof AgnettyException) {

										final AgnettyException agnettyException = (AgnettyException) result
												.getException();

										int code = agnettyException.getCode();

										// Same silent-code rule as the get-code request; any other
										// failure shows common_commit_failture, after the dialog
										// has already been cancelled above.
										if (code == 200
												|| (code >= 700 && code <= 799)
												|| code == 4001
												|| code == 999) {

										} else {
											EvlaRiaUtil
													.toast(
															mContext,
															R.string.common_commit_failture);
										}
									} else {

										EvlaRiaUtil.toast(mContext,
												R.string.common_commit_failture);
									}
								}

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									super.onNetUnavaiable(result);

									mWaitingDialog.cancel();
								}
							});
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Each handle is checked for null because it is only assigned on some paths, for example
		// mGetCodeFuture only after the get-code button has been pressed.
		if (null != mWaitingDialog) {
			mWaitingDialog.cancel();
		}

		if (mScheduleFuture != null) {
			mScheduleFuture.cancel();
		}

		if (mGetCodeFuture != null) {
			mGetCodeFuture.cancel();
		}

		if (mCommitPhoneFuture != null) {
			mCommitPhoneFuture.cancel();
		}
	}

	final void onFinish() {
		// finish runs only from onConfirm, so the activity stays open until the user confirms in
		// the dialog.
		BackDialog msg = new BackDialog(this, "返回将中断注册，是否确认返回？");
		msg.setConfirmListener(new ConfirmCallback() {

			@Override
			public void onConfirm() {
				finish();
			}
		});
	    msg.show();
	};

	// TextView 获取焦点
	final void showKey(EditText view, boolean show) {
		// Focus is requested first in both branches. The show branch asks the input method to open
		// the keyboard for this view, and the hide branch clears focusable and closes the keyboard
		// through the view's window token.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) view
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		
		if (show) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			inputManager.showSoftInput(view, 0);
		}else {
			view.setFocusable(false);
			view.setFocusableInTouchMode(true);
			inputManager
			.hideSoftInputFromWindow(view
					.getWindowToken(), 0);
		}
		
	}

	// 设置Button计时
	final void timer() {

		// The button is looked up again rather than taken from mBtnGetCode, and it is captured as
		// final for the tick callback. Its tag holds the seconds that remain.
		final Button btnTimer = (Button) findViewById(R.id.register_id_get_code);
		if (mScheduleFuture != null) {
			mScheduleFuture.cancel();
		}
		btnTimer.setEnabled(false);
		btnTimer.setTag(120); // 倒计时120秒
		mScheduleFuture = EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000,
				120, new EvlaRiaFutureListener(this) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						// Trace: the tag starts at 120, and a tick that reads n > 1 shows n and
						// stores n - 1. The first tick therefore shows 120, the 119th shows 2, and
						// the 120th reads 1, restores the label, enables the button and resets the
						// tag to 120.
						int count = (Integer) btnTimer.getTag();
						if (count == 1) {
							btnTimer.setText(R.string.bind_phone_sms);
							btnTimer.setEnabled(true);
							btnTimer.setTag(120);
						} else {
							btnTimer.setText(mContext.getString(
									R.string.register_getcode_disable, count));
							btnTimer.setTag(--count);
						}
					}
				});
	};
}
