/*
 * Runs a Weibo single-sign-on flow as soon as the activity initialises, then exchanges the
 * resulting OAuth2 token with the app's own backend. init builds the SSO handler and starts
 * authorization, and the platform result comes back through onActivityResult, which must pass it
 * to the handler before AuthListener is called. With a valid session the listener sends
 * weiboAuthToken and shows loginDialog while it runs. Each outcome of both the SDK callback and
 * the backend request ends in AuthListener.onFinish, which dismisses the dialog, cancels any
 * pending request and closes the activity.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.resp.AuthInfoResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.evlaria.app.R;

public class WeiboAuthActivity extends BaseFullActvity {
	private WeiboAuth		mWeiboAuth;
	private Oauth2AccessToken	mAccessToken;
	private SsoHandler		mSsoHandler;
	/**
	 * Handle of the backend token exchange that is in flight, kept so a repeated onComplete or
	 * onFinish can cancel it; reset to null after each cancel.
	 */
	private AgnettyFuture	mWeiBoFuture;
	private WaitingDialog	loginDialog;
	/**
	 * Read once in init from the "share" intent extra, and false when the extra is absent.
	 */
	private boolean			mIsShare;	  //是否分享

	@Override
	protected void init() {
		super.init();
		mIsShare = getIntent().getBooleanExtra("share", false);
		mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.shop.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		// Authorization starts right away; on the SSO path its result arrives later through
		// onActivityResult, which is why mSsoHandler is kept in a field.
		mSsoHandler.authorize(new AuthListener());
		// Only shown once the backend request reports onStart; onFinish cancels it however the
		// flow ends.
		loginDialog = new WaitingDialog(this,
				getString(R.string.weibo_login_login_tips));
	}

	@Override
	protected void initLayout() {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 微博分享
	private void weiboShare() {
		// Sends only when the caller asked for it through the "share" extra, passing 1 and the
		// current user id with the other three arguments null.
		if (mIsShare) {
			EvlaRiaApplication.mEvlaRiaFuture.sendWeibo(
					1,
					EvlaRiaApplication.mUser.getUserId(), null, null, null);
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onCancel() {
			onFinish();
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid session goes to the else branch, which toasts the Bundle's "code" value
			// instead of calling the backend.
			if (mAccessToken.isSessionValid()) {
				// Cancels any earlier exchange so that only one backend request, and so only one
				// listener, can act on the result.
				if (mWeiBoFuture != null) {
					mWeiBoFuture.cancel();
					mWeiBoFuture = null;
				}
				String mBaiduUserId = EvlaRiaApplication.mPreferences
						.getBaiduUserId();
				String mBaiduChannelId = EvlaRiaApplication.mPreferences
						.getBaiduChannelId();
				// Sends the token, its expiry time and the two ids read from preferences, and
				// keeps the returned future so onFinish can cancel it.
				mWeiBoFuture = EvlaRiaApplication.mEvlaRiaFuture
						.weiboAuthToken(mAccessToken.getToken(),
								mAccessToken.getExpiresTime(), mBaiduUserId,
								mBaiduChannelId,
								new EvlaRiaFutureListener(
										WeiboAuthActivity.this) {
									@Override
									public void onStart(AgnettyResult result) {
										super.onStart(result);
										loginDialog.show();
									}

									@Override
									public void onComplete(
											AgnettyResult result) {
										super.onComplete(result);
										AuthInfoResp resp = (AuthInfoResp) result
												.getAttach();
										// 200 marks success: the post is shared if requested, a
										// user with no bound phone is sent to the bind-phone
										// screen, and RESULT_OK is set; any other code only toasts
										// the server message, and both paths close the activity.
										if (resp.getCode() == 200) {
											weiboShare();
											if (StringUtil
													.isBlank(EvlaRiaApplication.mUser
															.getBindPhone())) {
												IntentManager
														.goBindPhoneActivity(WeiboAuthActivity.this, true);
											}
											setResult(Activity.RESULT_OK);
										} else {
											EvlaRiaUtil.toast(
													WeiboAuthActivity.this,
													resp.getMsg());
										}
										AuthListener.this.onFinish();
									}

									@Override
									public void onException(
											AgnettyResult result) {
										EvlaRiaUtil.toast(
												WeiboAuthActivity.this,
												getString(R.string.weibo_login_login_failure));
										AuthListener.this.onFinish();
									}

									@Override
									public void onNetUnavaiable(
											AgnettyResult result) {
										super.onNetUnavaiable(result);
										AuthListener.this.onFinish();
									}

								});

			} else {
				// Bundle.getString returns null when no "code" entry is present, and that value is
				// what the failure text then shows.
				String code = values.getString("code");
				EvlaRiaUtil.toast(WeiboAuthActivity.this,
						getString(R.string.weibo_auth_failure, code));
				onFinish();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			EvlaRiaUtil.toast(
					WeiboAuthActivity.this,
					getString(R.string.weibo_auth_failure_more_info,
							e.getMessage()));
			onFinish();
		}

		/**
		 * Shared exit for every outcome; setResult is called only on the backend success branch,
		 * never here.
		 */
		private void onFinish() {
			loginDialog.cancel();
			if (mWeiBoFuture != null) {
				mWeiBoFuture.cancel();
				mWeiBoFuture = null;
			}
			finish();
		}
	}
}
