/*
 * Starts a QQ login through the Tencent SDK as soon as the activity initialises, with no layout of
 * its own, and then exchanges the returned token for an app session through loginNew. The SDK
 * sends its result back through onActivityResult, which has to be forwarded to mTencent so the
 * login listener fires. Every outcome finishes the activity, but only a server reply with code 200
 * sets RESULT_OK with auth_type "QQ". onDestroy cancels a pending login request and dismisses its
 * dialog.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.NewLoginReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;

public class QQLoginActivity extends BaseFullActvity {

	private Tencent mTencent;
	private AgnettyFuture mLoginFuture;
	private WaitingDialog mLoginDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding the SDK never delivers the login result to the IUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void init() {

		super.init();

		this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		this.mTencent.login(this, "all", new IUiListener() {

			@Override
			public void onError(UiError e) {

				EvlaRiaUtil.toast(QQLoginActivity.this, e.errorMessage);
				finish();
			}

			@Override
			public void onComplete(Object obj) {

				QQToken mAccessToken = mTencent.getQQToken();
				// With an invalid session the activity finishes silently, without toast or result.
				if (mAccessToken.isSessionValid()) {

					// Push identifiers stored in preferences are sent with the login request.
					String baiduUserId = EvlaRiaApplication.mPreferences
							.getBaiduUserId();
					String baiduChannelId = EvlaRiaApplication.mPreferences
							.getBaiduChannelId();

					final WaitingDialog loginDialog = new WaitingDialog(
							QQLoginActivity.this,
							getString(R.string.weibo_login_login_tips));
					// Kept in a field so that onDestroy can dismiss a dialog that is still
					// showing.
					mLoginDialog = loginDialog;

					NewLoginReq req = new NewLoginReq();
					req.setAuthSite("QQ");
					req.setAuthToken(mAccessToken.getAccessToken());
					req.setOpenId(mAccessToken.getOpenId());
					// The SDK gives a lifetime in seconds; it is turned into an absolute time in
					// milliseconds. For example, 7200 s adds 7,200,000 ms to the current time, and
					// 1000L keeps the product in long arithmetic.
					req.setExpireTime(String.valueOf(System.currentTimeMillis()
							+ mAccessToken.getExpireTimeInSecond() * 1000L));
					req.setBaiduUserId(baiduUserId);
					req.setBaiduChannelId(baiduChannelId);
					mLoginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginNew(
							req, new EvlaRiaFutureListener(
									QQLoginActivity.this) {

								@Override
								public void onNetUnavaiable(AgnettyResult result) {
									super.onNetUnavaiable(result);
									loginDialog.cancel();
									finish();
								}

								@Override
								public void onStart(AgnettyResult result) {

									super.onStart(result);
									loginDialog.show();
								}

								@Override
								public void onComplete(AgnettyResult result) {

									super.onComplete(result);
									loginDialog.cancel();

									LoginResp resp = (LoginResp) result
											.getAttach();
									// Code 200 shows a success toast, opens the bind-phone screen
									// when the user has no bound phone, and sets the result; any
									// other code shows the server's message.
									if (resp.getCode() == 200) {
										EvlaRiaUtil
												.toast(QQLoginActivity.this,
														R.string.new_login_success);
										if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
											IntentManager.goBindPhoneActivity(QQLoginActivity.this, true);
										}
										Intent intent = new Intent();
										intent.putExtra("auth_type", "QQ");
										setResult(RESULT_OK, intent);
									} else {
										EvlaRiaUtil.toast(
												QQLoginActivity.this,
												resp.getMsg());
									}

									// Finishes on both branches, so the caller gets RESULT_OK only
									// on code 200.
									finish();
								}

								@Override
								public void onException(AgnettyResult result) {

									super.onException(result);
									loginDialog.cancel();
									EvlaRiaUtil
											.toast(QQLoginActivity.this,
													getString(R.string.weibo_login_login_failure));
									finish();
								}
							});
				} else {
					finish();
				}

			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	/**
	 * Both hooks are empty because the activity only hosts the SDK login flow.
	 */
	@Override
	protected void initLayout() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mLoginFuture != null) {
			mLoginFuture.cancel();
		}
		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
		}
	}

}
