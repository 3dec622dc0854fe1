/*
 * Second registration step: collects a nickname and a password typed twice, checks them locally,
 * then submits them with the phone and code passed in by the previous screen. initViews reads the
 * phone and code extras, and commitPsw later sends them unchanged. Both stay null if the activity
 * was started without an intent. A waiting dialog spans the request, and a response with code 200
 * moves to the home screen's mine tab. Leaving by the title arrow or the back key opens a
 * confirmation dialog instead of finishing at once.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.BackDialog;
import com.evlaria.app.ui.dialog.ConfirmCallback;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

public class RegisterPswActivity extends BaseTopActivity {

	private EditText mEtNick, mEtPsw, mEtPswAgain;
	private Button mBtnConfirm;
	/**
	 * Set from the intent extras in initViews and forwarded to commitPsw together with mCode.
	 */
	private String mPhone;
	private String mCode;

	@Override
	protected void initTop() {
		showTitle(R.string.register_info_title);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				onFinish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register_psw);
	}

	@Override
	protected void initViews() {
		Intent intent = this.getIntent();
		if (intent != null) {
			mPhone = intent.getStringExtra("phone");
			mCode = intent.getStringExtra("code");
		}

		TextView tvNickTip = (TextView) findViewById(R.id.register_id_set_nick_tip);
		// The tip strings go through Html.fromHtml, so markup in those resources shows as
		// formatting rather than as raw tags.
		tvNickTip.setText(Html.fromHtml(getString(R.string.register_input_nick_tips)));

		TextView tvPswTip = (TextView) findViewById(R.id.register_id_set_psw_tip);
		tvPswTip.setText(Html.fromHtml(getString(R.string.register_input_psw_tips)));

		mEtNick = (EditText) findViewById(R.id.register_id_set_nick);
		mEtPsw = (EditText) findViewById(R.id.register_id_set_psw);
		mEtPswAgain = (EditText) findViewById(R.id.register_id_set_psw_again);
		mBtnConfirm = (Button) findViewById(R.id.register_id_login);

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String nick = mEtNick.getText().toString();
				final String psw = mEtPsw.getText().toString();
				final String pswAgain = mEtPswAgain.getText().toString();

				// The checks run in order and only the first failure is toasted. A blank nick is
				// reported before a blank password, and a format failure before a mismatch. Two
				// well-formed but different passwords therefore reach the equality check last.
				if (StringUtil.isBlank(nick)) {
					EvlaRiaUtil.toast(RegisterPswActivity.this, R.string.register_input_nick);
				} else if (StringUtil.isBlank(psw) || StringUtil.isBlank(pswAgain)) {
					EvlaRiaUtil.toast(RegisterPswActivity.this, R.string.register_input_psw);
				} else if (!ValidateUtil.isPasswd(psw) || !ValidateUtil.isPasswd(pswAgain)) {
					EvlaRiaUtil.toast(RegisterPswActivity.this, R.string.xq_login_passwd_wrong);
				} else if (!psw.equals(pswAgain)) {
					EvlaRiaUtil.toast(RegisterPswActivity.this, R.string.register_input_psw_equal);
				} else {
					// A new dialog is made for each click. It is shown from onStart and cancelled
					// in every other callback here, so it does not stay up after the request.
					final WaitingDialog dialog = new WaitingDialog(RegisterPswActivity.this, getString(R.string.common_submiting_tips));
					EvlaRiaApplication.mEvlaRiaFuture.commitPsw(mPhone, mCode, nick, psw, true, new EvlaRiaFutureListener(
							RegisterPswActivity.this) {

						@Override
						public void onStart(AgnettyResult result) {
							super.onStart(result);
							dialog.show();
						}

						@Override
						public void onComplete(AgnettyResult result) {
							super.onComplete(result);
							dialog.cancel();
							LoginResp resp = (LoginResp) result.getAttach();
							// A null attachment or any code other than 200 leaves the user on this
							// screen, and this method does nothing further.
							if (resp != null && resp.getCode() == 200) {
								IntentManager.goHomeActivity(mContext, HomeActivity.TAB_MINE);
							}
						}

						@Override
						public void onException(AgnettyResult result) {
							super.onException(result);
							dialog.cancel();
							// Uses the exception's own message when it is not blank; otherwise it
							// falls back to the generic register failure text.
							if (result != null && StringUtil.isNotBlank(result.getException().getMessage())) {
								EvlaRiaUtil.toast(mContext, result.getException().getMessage());
							} else {
								EvlaRiaUtil.toast(mContext, R.string.register_failure);
							}
						}

						@Override
						public void onNetUnavaiable(AgnettyResult result) {
							super.onNetUnavaiable(result);
							dialog.cancel();
						}
					});
				}
			}
		});
	}

	private void onFinish() {
		// finish runs only from the confirm callback, so dismissing the dialog keeps the filled-in
		// form as it was.
		BackDialog backDialog = new BackDialog(this, "返回将中断注册，是否确认返回？");
		backDialog.setConfirmListener(new ConfirmCallback() {
			@Override
			public void onConfirm() {
				RegisterPswActivity.this.finish();
			}
		});
		backDialog.show();
	}

	@Override
	public void onBackPressed() {
		this.onFinish();
	}
}
