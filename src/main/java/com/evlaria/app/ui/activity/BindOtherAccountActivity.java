/*
 * Lets the user link or unlink WeChat, Weibo and QQ accounts, plus a DOUBAN account returned
 * through onActivityResult, for the signed-in user held in EvlaRiaApplication.mUser. Tapping a row
 * starts that provider's login SDK when the user's id for it is blank, or opens
 * UnBindAccountDialog when it is set. QQ and Weibo logins hand their tokens to bindOtherAccount,
 * which makes the server call behind a waiting dialog. Weibo and QQ also depend on
 * onActivityResult to forward the activity result to their SDKs. Row labels change only at startup
 * from mUser, and later when onReceive handles the account-bind broadcast.
 */
package com.evlaria.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.UnBindAccountDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import org.json.JSONObject;

/**
 * @function 类功能：用来绑定第三方登录  
 */
public class BindOtherAccountActivity extends BaseTopActivity {
	
	/**
	 * Row labels that show bound or unbound state; they are assigned in initViews and must exist
	 * before onReceive updates them.
	 */
	private TextView 		mTvWeiXinBindTip;//绑定/解绑微信文字
	private TextView 		mTvWeiBoBindTip;//绑定/解绑微博文字
	private TextView 		mTvQQBindTip;//绑定/解绑qq文字
	
	/**
	 * Set only by bindWeibo; while it is null, onActivityResult skips the Weibo callback.
	 */
	private SsoHandler 		mSsoHandler;
	/**
	 * Created anew each time bindQQ runs.
	 */
	private Tencent 		mTencent;
	
	/**
	 * Request code that onActivityResult matches to send a DOUBAN result to bindOtherAccount
	 * instead of to the Weibo and QQ SDK handlers.
	 */
	private int DOUBAN_REQUEST_CODE = 1000;
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_other_account);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.other_account_title);
	}

	private class BindAccountReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        }  
    }

	@Override
	protected void initViews() {
		findViewById(R.id.other_account_id_weixin).setOnClickListener(this);
		findViewById(R.id.other_account_id_weibo).setOnClickListener(this);
		findViewById(R.id.other_account_id_qq).setOnClickListener(this);
		
		mTvWeiXinBindTip = (TextView)findViewById(R.id.other_account_id_weixin_bind_tip);
		mTvWeiBoBindTip = (TextView)findViewById(R.id.other_account_id_weibo_bind_tip);
		mTvQQBindTip = (TextView)findViewById(R.id.other_account_id_qq_bind_tip);

		// A non-blank id on the cached user means that provider is already bound, so the label
		// switches to the bound text; blank ids keep the layout's default text.
		if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getWeixin())){
			mTvWeiXinBindTip.setText(R.string.other_account_binded);
		}
		if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getWeibo())){
			mTvWeiBoBindTip.setText(R.string.other_account_binded);
		}
		if(StringUtil.isNotBlank(EvlaRiaApplication.mUser.getQq())){
			mTvQQBindTip.setText(R.string.other_account_binded);
		}
		
		// Subscribes to the bind/unbind broadcast that onReceive handles to refresh the labels.
		registerAction("com.evlaria.app.BROADCAST_ACTION_ACCOUNT_BIND_ACTION");
	}
	/**
	 * @param type 绑定的账号类型 WEIXIN、WEIBO、QQ、DOUBAN
	 * @param AccessToken 绑定的账号的AccessToken授权码
	 * @param isExpired AccessToken过期时间
	 * @param RefreshToken 申请AccessToken需要的验证码
	 * @param OpenId 标志第三方登录信息ID
	 */
	final void bindOtherAccount(final String type,String AccessToken,String isExpired,String RefreshToken,String OpenId){
	// One waiting dialog per call: onStart shows it and every terminal callback below cancels it,
	// so it cannot stay on screen.
	final WaitingDialog dialog = new WaitingDialog(BindOtherAccountActivity.this, getString(R.string.common_loading_tip));
		EvlaRiaApplication.mEvlaRiaFuture.bindOtherAccount(type,AccessToken,isExpired,RefreshToken,OpenId,new EvlaRiaFutureListener(this){
			
			@Override
			public void onComplete(AgnettyResult result){
				super.onComplete(result);
				dialog.cancel();			
				// Success only shows a toast; this provider's label is not changed here.
				EvlaRiaUtil.toast(BindOtherAccountActivity.this, R.string.other_account_bind_ok);
			}
			
			@Override
			public void onStart(AgnettyResult result){
				super.onStart(result);
				dialog.show();
			}
			
			@Override
			public void onException(AgnettyResult result){
				super.onException(result);
				dialog.cancel();
				if(result.getException() instanceof AgnettyException){
					AgnettyException e = (AgnettyException)result.getException();
					// A failure toast appears only for codes outside 200, 700 to 799, 4001 and
					// 999; for example code 500 shows it, while 750 or 4001 do not. Any other
					// exception type always shows it.
					if(e.getCode() != 200 
							&& (e.getCode() < 700 || e.getCode() > 799) 
							&& e.getCode() != 4001 
							&& e.getCode() != 999){
						EvlaRiaUtil.toast(mContext, R.string.other_account_bind_failure);
					}
				}else{
					EvlaRiaUtil.toast(mContext, R.string.other_account_bind_failure);
				}

			}
			
			@Override
			public void onNetUnavaiable(AgnettyResult result){
				super.onNetUnavaiable(result);
				// No toast here; only the dialog is dismissed.
				dialog.cancel();
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(DOUBAN_REQUEST_CODE == requestCode){
			// Both extras must be non-blank, otherwise the result is dropped with no message.
			// DOUBAN passes null for the refresh token and the open id.
			if(data!=null){
				String token = data.getStringExtra("token");
				String expireTime = data.getStringExtra("expireTime");
				if (StringUtil.isNotBlank(token) 
						&& StringUtil.isNotBlank(expireTime)) {	
					bindOtherAccount("DOUBAN", token, expireTime, null, null);										
				}
			}
		}else{
			
			// mSsoHandler is null until bindWeibo has run, and a null data intent is not forwarded
			// to Weibo.
			if (mSsoHandler != null&&data!=null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode,
						data);
			}

			// Every non-DOUBAN result is also handed to the QQ SDK, whether or not a QQ login was
			// started.
			Tencent.onActivityResultData(requestCode,
					resultCode, data,
					null);

		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.other_account_id_weixin:{
				// A blank id starts the provider's login; a set id offers unbinding through
				// UnBindAccountDialog, which gets the type string and the current id.
				if(StringUtil.isBlank(EvlaRiaApplication.mUser.getWeixin())){
					bindWeiXin();
				}else{
					final UnBindAccountDialog dialog=new UnBindAccountDialog(BindOtherAccountActivity.this,"WEIXIN",EvlaRiaApplication.mUser.getWeixin(),R.style.common_dialog_style);
					dialog.show();	
				}
				
			}break;
			case R.id.other_account_id_weibo:{
				if(StringUtil.isBlank(EvlaRiaApplication.mUser.getWeibo())){
					bindWeibo();
				}else{
					final UnBindAccountDialog dialog=new UnBindAccountDialog(BindOtherAccountActivity.this,"WEIBO",EvlaRiaApplication.mUser.getWeibo(),R.style.common_dialog_style);
					dialog.show();
				}
				
			}break;
			case R.id.other_account_id_qq:{
				if(StringUtil.isBlank(EvlaRiaApplication.mUser.getQq())){
					bindQQ();
				}else{
					final UnBindAccountDialog dialog=new UnBindAccountDialog(BindOtherAccountActivity.this,"QQ",EvlaRiaApplication.mUser.getQq(),R.style.common_dialog_style);
					dialog.show();
				}
				
			}break;
		}
	}
	//绑定QQ
	
	private void bindQQ() {		
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BindOtherAccountActivity.this);
		mTencent.login(BindOtherAccountActivity.this, "all", new IUiListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object o) {
				// The SDK result is cast to JSONObject; optString yields an empty string for a
				// missing key, so an incomplete response still calls bindOtherAccount with empty
				// values.
				JSONObject object = (JSONObject) o;
				final String authId = object.optString("openid");
				final String expireTime = object.optString("expires_in");
				final String auth_token = object.optString("access_token");
				// QQ supplies no refresh token, so null is passed, and openid goes into the OpenId
				// slot.
				bindOtherAccount("QQ", auth_token, expireTime, null, authId);
			}

			@Override
			public void onError(UiError e) {
				EvlaRiaUtil.toast(BindOtherAccountActivity.this, e.errorMessage);
			}

		});
	}
	//绑定微信
	
	private void bindWeiXin() {
		// Saved before the client checks, so it is stored even when the method then closes the
		// activity.
		EvlaRiaApplication.mPreferences.saveData("weixin","bind");
		final IWXAPI api=WXAPIFactory.createWXAPI(BindOtherAccountActivity.this, "YOUR_WEIXIN_APP_ID");
		//判断是否安装微信客户端
		if (!api.isWXAppInstalled()) {
			// Without a usable WeChat client the whole activity is closed, not just this request.
			EvlaRiaUtil.toast(this, "请先安装微信客户端！");
			finish();
			return;
		}
		
		//判断微信客户端版本是否支持API
				if(!api.isWXAppSupportAPI()){
					EvlaRiaUtil.toast(this, "请先更新微信客户端！");
					finish();
					return;
				}
		// The app is registered with the WeChat API before sendReq; this method does not receive
		// the login result.
		api.registerApp("YOUR_WEIXIN_APP_ID");
		SendAuth.Req req=new SendAuth.Req();
		req.scope="snsapi_userinfo";
		req.state="evlaria";
		api.sendReq(req);	
	}
	//绑定微博
	
	private void bindWeibo() {
		String appkey = "YOUR_WEIBO_APP_KEY";
		String redirectUrl = "http://www.app.example";
		// Builds one comma-separated string of the Weibo permissions requested at authorization.
		String scope = new StringBuilder(
				"email,direct_messages_read,direct_messages_write,")
				.append("friendships_groups_read,friendships_groups_write,statuses_to_me_read,")
				.append("follow_app_official_microblog,").append(
						"invitation_write").toString();

		final AuthInfo authInfo = new AuthInfo(this, appkey, redirectUrl,
				scope);
		// Kept in a field so onActivityResult can forward the SSO result to it.
		mSsoHandler = new SsoHandler(this, authInfo);
		mSsoHandler.authorize(new WeiboAuthListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Bundle values) {
				// 从 Bundle 中解析 Token
				final Oauth2AccessToken accessToken = Oauth2AccessToken
						.parseAccessToken(values);
				// An invalid session ends the flow with no message.
				if (accessToken.isSessionValid()) {
					String auth_token = accessToken.getToken();				
					// The expiry time is a long, turned into its decimal string to fit the string
					// parameter.
					String expireTime = "" + accessToken.getExpiresTime();
					bindOtherAccount("WEIBO", auth_token, expireTime,
							accessToken.getRefreshToken(), null);
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				EvlaRiaUtil.toast(BindOtherAccountActivity.this,
						getString(R.string.weibo_auth_failure_more_info,
								e.getMessage()));
			}
		});
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Only the account-bind action is handled; other intents go no further than the base
		// class.
		if (intent != null
				&& StringUtil.isNotBlank(intent.getAction())
				&& "com.evlaria.app.BROADCAST_ACTION_ACCOUNT_BIND_ACTION".equals(intent
						.getAction())) {
			final String bindType = intent.getStringExtra("bindType");
			final String authType = intent.getStringExtra("auth_type");
			intent.getStringExtra("authId");
			
			// Any bindType other than "bind", including null, is treated as an unbind; an unknown
			// authType changes no label.
			if("bind".equals(bindType)){
				if("WEIXIN".equals(authType)){
					mTvWeiXinBindTip.setText(R.string.other_account_binded);
				}
				if("WEIBO".equals(authType)){
					mTvWeiBoBindTip.setText(R.string.other_account_binded);
				}
				if("QQ".equals(authType)){
					mTvQQBindTip.setText(R.string.other_account_binded);
				}
			}else{//解绑
				if("WEIXIN".equals(authType)){
					mTvWeiXinBindTip.setText(R.string.other_account_unbind);
				}
				if("WEIBO".equals(authType)){
					mTvWeiBoBindTip.setText(R.string.other_account_unbind);
				}
				if("QQ".equals(authType)){
					mTvQQBindTip.setText(R.string.other_account_unbind);
				}
			}

		}
	}
}
