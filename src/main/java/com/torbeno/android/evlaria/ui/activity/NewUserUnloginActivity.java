/*
 * Drives the not-logged-in panel of NewUserActivity as a plain click listener, not an Activity:
 * show() inflates a ViewStub on its first call and afterwards only toggles visibility. onClick
 * either validates the account form and posts a login request, starts Weixin authorization through
 * the WeChat SDK, or launches one of four third-party login screens on the host activity with a
 * fixed request code, so those results arrive in the host's onActivityResult. The account login
 * runs asynchronously through AustriaApplication.mAustriaFuture, and its handle is kept in
 * mLoginFuture.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.NewLoginReq;
import com.torbeno.android.evlaria.data.bean.resp.LoginResp;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;

public class NewUserUnloginActivity implements View.OnClickListener{

	/**
	 * Host activity: every view lookup, title change, toast and screen launch goes through it.
	 */
	private NewUserActivity mActivity;
	private View     mViewUnlogin;
	private EditText mEtAccount;
	private EditText mEtPassword;
	private Button   mBtnLogin;
	private LinearLayout mLlWeixin,mLlSina,mLlQQ,mLlDouban,mLlRenren;
	
	
	
	
	/**
	 * Only stores the host; no views exist until show() is called.
	 */
	public NewUserUnloginActivity(NewUserActivity activity) {
		this.mActivity = activity;
	}
	
	public void show() {
		this.mActivity.showTitle(R.string.new_login_title);
		// A ViewStub can be inflated only once, so the inflated root is cached and later calls
		// just make it visible again.
		if (mViewUnlogin == null) {
			ViewStub viewStub = (ViewStub)mActivity.findViewById(R.id.user_id_unlogin_stub);
			mViewUnlogin = viewStub.inflate();
			mEtAccount = (EditText)mViewUnlogin.findViewById(R.id.new_login_id_account);
			mEtPassword = (EditText)mViewUnlogin.findViewById(R.id.new_login_id_psw);
			mBtnLogin = (Button)mViewUnlogin.findViewById(R.id.new_login_id_login);
			
			mLlWeixin = (LinearLayout)mViewUnlogin.findViewById(R.id.new_login_id_weixin);
			mLlSina = (LinearLayout)mViewUnlogin.findViewById(R.id.new_login_id_sina);
			mLlQQ = (LinearLayout)mViewUnlogin.findViewById(R.id.new_login_id_qq);
			mLlDouban = (LinearLayout)mViewUnlogin.findViewById(R.id.new_login_id_douban);
			mLlRenren = (LinearLayout)mViewUnlogin.findViewById(R.id.new_login_id_renren);
			
			// Listeners are attached only at inflation, so repeated show() calls do not register
			// them twice.
			mBtnLogin.setOnClickListener(this);
			mLlWeixin.setOnClickListener(this);
			mLlSina.setOnClickListener(this);
			mLlQQ.setOnClickListener(this);
			mLlDouban.setOnClickListener(this);
			mLlRenren.setOnClickListener(this);
		} else {
			mViewUnlogin.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide() {
		this.mActivity.hideTitle();
		// Before the first show() there is no panel yet, so only the title is hidden.
		if (mViewUnlogin != null) {
			mViewUnlogin.setVisibility(View.GONE);
		}
	}

	/**
	 * Passed to IntentManager so the host's onActivityResult can tell the four providers apart by
	 * these distinct values, 1001 to 1004.
	 */
	public static final int SINA_REQUEST_CODE   = 1001;
	public static final int QQ_REQUEST_CODE     = 1002;
	public static final int DOUBAN_REQUEST_CODE = 1003;
	public static final int RENREN_REQUEST_CODE = 1004;
	
	@Override
	public void onClick(View v) {
		// The login button and the five provider rows all share this listener, so the view id
		// selects the path.
		switch (v.getId()) {
		case R.id.new_login_id_login:
			loginByEvlariaAccount();
			break;
		
		case R.id.new_login_id_weixin:
			loginByWeixin();
			break;
			
		case R.id.new_login_id_sina:
			IntentManager.goSinaLoginActivity(mActivity, SINA_REQUEST_CODE);
			break;
			
		case R.id.new_login_id_qq:
			IntentManager.goQQLoginActivity(mActivity, QQ_REQUEST_CODE);
			break;
			
		case R.id.new_login_id_douban:
			IntentManager.goDouBanLoginActivity(mActivity, DOUBAN_REQUEST_CODE);
			break;
			
		case R.id.new_login_id_renren:
			IntentManager.goRenrenLoginActivity(mActivity, RENREN_REQUEST_CODE);
			break;
			

		default:
			break;
		}
	}
	
	//微信授权登录
    private void loginByWeixin(){
		// A new API object is built on each tap; a missing client and then an unsupported client
		// are each toasted and stop before anything is registered or sent.
		IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID");
		
		if(!mWeixinAPI.isWXAppInstalled()){
			AustriaUtil.toast(mActivity, "请先安装微信客户端！");
			return;
		}
		if(!mWeixinAPI.isWXAppSupportAPI()){
			AustriaUtil.toast(mActivity, "请先更新微信客户端！");
			return;
		}
		
		//注册app 到微信
		mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
		
		// The scope asks for user info; state is a fixed value that the WeChat SDK returns with
		// the authorization response.
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "evlaria";
		//调用授权,并获取code
		mWeixinAPI.sendReq(req);
	}
	
	//登录
	private void loginByEvlariaAccount() {
		// Checks run in order (blank account, account neither email nor phone, blank password,
		// invalid password) and the first failure toasts and focuses its field; for example "abc"
		// is not blank but fails both formats, so the wrong-format toast shows and the account
		// field is focused.
		String email = mEtAccount.getText().toString();
		String passwd = mEtPassword.getText().toString();
		
		if (StringUtil.isBlank(email)) {
			AustriaUtil.toast(mActivity, R.string.xq_login_email_empty);
			mEtAccount.requestFocus();
			return;
		}
		if (!ValidateUtil.isEmail(email) && !ValidateUtil.isPhone(email)) {
			AustriaUtil.toast(mActivity, R.string.xq_login_email_wrong);
			mEtAccount.requestFocus();
			return;
		}
		if (StringUtil.isBlank(passwd)) {
			AustriaUtil.toast(mActivity, R.string.xq_login_passwd_empty);
			mEtPassword.requestFocus();
			return;
		}
		if (!ValidateUtil.isPasswd(passwd)) {
			AustriaUtil.toast(mActivity, R.string.xq_login_passwd_wrong);
			mEtPassword.requestFocus();
			return;
		}
		
		String  baiduUserId    = AustriaApplication.mPreferences.getBaiduUserId();
		String  baiduChannelId = AustriaApplication.mPreferences.getBaiduChannelId();
		final WaitingDialog dialog = new WaitingDialog(mActivity, R.string.xq_login_login_tips, R.style.common_dialog_style);
		// The account text goes in as the user name whether it is an email or a phone, with the
		// auth site fixed to "EVLARIA" and the encrypt field set to "md5".
		NewLoginReq loginReq = new NewLoginReq();
		loginReq.setAuthSite("EVLARIA");
		loginReq.setBaiduUserId(baiduUserId);
		loginReq.setBaiduChannelId(baiduChannelId);
		loginReq.setEncrypt("md5");
		loginReq.setUserName(email);
		loginReq.setPwd(passwd);
		// onStart shows the waiting dialog and each of the three ending callbacks cancels it.
		mLoginFuture = AustriaApplication.mAustriaFuture.loginNew(loginReq, new AustriaFutureListener(mActivity) {
			@Override
			public void onStart(final AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}
			
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				LoginResp resp = (LoginResp)result.getAttach();
				// On code 200 the only follow-up here is the bind-phone screen when the current
				// user has no bound phone; any other code toasts the server's message.
				if (resp.getCode() == 200) {
					//未绑定手机时转到绑定手机页面
					if (StringUtil.isBlank(AustriaApplication.mUser.getBindPhone())) {
						IntentManager.goBindPhoneActivity(NewUserUnloginActivity.this.mActivity);
					} 
				} else {
					AustriaUtil.toast(NewUserUnloginActivity.this.mActivity, resp.getMsg());
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				// No network only closes the dialog here beyond what the base listener does.
				dialog.cancel();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				// Exceptions get a generic login-failure toast rather than a server message.
				AustriaUtil.toast(NewUserUnloginActivity.this.mActivity, R.string.xq_login_login_failure);
			}
		});
	}
	
	
	/**
	 * Handle of the latest login request, overwritten by each attempt; nothing in this class
	 * cancels it.
	 */
	public AgnettyFuture mLoginFuture;
}
