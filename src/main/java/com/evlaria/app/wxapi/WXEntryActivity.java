/*
 * Receives WeChat SDK callbacks for both sign-in and share requests and turns them into app
 * actions. onCreate and onNewIntent hand the incoming intent to the SDK, which calls onResp; an
 * auth response's code is exchanged for a token, and the token listener then calls login or
 * bindWeiXin depending on a stored bind flag. The listeners share this activity's dialog and call
 * its finish, and running futures are kept in fields so onDestroy can cancel them.
 */
package com.evlaria.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.StringUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.WeiXinToken;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ShareEvent;
import com.evlaria.app.utils.ShareUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	
	/**
	 * Package-visible so the listeners can show and cancel it; it is created only for a successful
	 * auth response, and each listener that uses it runs after that point.
	 */
	WaitingDialog dialog;
	
	private AgnettyFuture mLoginFuture;
	
	private AgnettyFuture mWeiXinFuture;
	
	private AgnettyFuture mBindFuture;
	
	/**
	 * Sends the WeChat token to the app's own login call together with the stored Baidu push user
	 * and channel ids; LoginListener handles the outcome.
	 */
	final void login(WeiXinToken token){		
		LoginEvlariaReq body = new LoginEvlariaReq();
		body.setAuthSite("WEIXIN");
		body.setAuthToken(token.getAccess_token());
		body.setRefreshToken(token.getRefresh_token());
		body.setExpireTime(token.getExpires_in());
		body.setOpenId(token.getOpenid());
		body.setBaiduUserId(EvlaRiaApplication.mPreferences.getBaiduUserId());
		body.setBaiduChannelId(EvlaRiaApplication.mPreferences.getBaiduChannelId());
		mLoginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(body, new LoginListener(this, this));
	}
	
	final void bindWeiXin(WeiXinToken token){
		mBindFuture = EvlaRiaApplication.mEvlaRiaFuture.bindOtherAccount("WEIXIN", 
				token.getAccess_token(), token.getExpires_in(), 
				token.getRefresh_token(), token.getOpenid(), new BindAccountListener(this, this));
	}
	
	/**
	 * Runs only when an app user is present; the shared product's id comes from preferences, and
	 * ShareSuccessListener shows the returned text.
	 */
	private void showShareSuceessResult(Context c){
		if(null != EvlaRiaApplication.mUser){
			String id = EvlaRiaApplication.mPreferences.getCurrentShareProductId();
			EvlaRiaApplication.mEvlaRiaFuture.shareSuccessTxt(id, new ShareSuccessListener(this, c));
		}
	}
	
	/**
	 * Shows a long, centred toast using a custom layout; blank text shows nothing.
	 */
	final void showSuccessToast(Context context, String result){
		if(!StringUtil.isBlank(result)){
			Toast toast = new Toast(context);
			LayoutInflater inflater = LayoutInflater.from(context);  
			View layout = inflater.inflate(R.layout.toast_share_success, null); 
			TextView tv = (TextView)layout.findViewById(R.id.share_success_id_txt);
			tv.setText(result);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		// The SDK parses the launching intent and calls back onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLoginFuture != null){
			mLoginFuture.cancel();
		}
		if(mWeiXinFuture != null){
			mWeiXinFuture.cancel();
		}
		if(mBindFuture != null){
			mBindFuture.cancel();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for this reused instance before the SDK parses the new
		// intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// result stays 0 on every auth path and on product shares, and is passed to the toast at
		// the end in all cases.
		int result = 0;
		// The tracker is created lazily and records an event for auth responses as well as for
		// shares.
		if(ShareUtil.shareEventWX == null){
			ShareUtil.shareEventWX = new ShareEvent();
		}
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			ShareUtil.shareEventWX.onEvent(this, "share_succeed");
			if(resp instanceof SendAuth.Resp){
				SendAuth.Resp authResp = (SendAuth.Resp)resp;
				// Created before the token request so the token listener's onStart can show it.
				dialog = new WaitingDialog(this, R.string.xq_login_login_tips, R.style.common_dialog_style);
				// Only this branch leaves the activity open; every other branch finishes here, and
				// in this branch the listener chain finishes it later.
				if(StringUtil.isNotBlank(authResp.code)){
					// a pending bind request uses the token to bind the account instead of logging in
					Object otherAccountWeiXin = EvlaRiaApplication.mPreferences.getData("weixin", null);
					if("bind".equals(otherAccountWeiXin)){
						// The flag is cleared before the request, so a later auth without a fresh
						// bind flag goes to login.
						EvlaRiaApplication.mPreferences.saveData("weixin", null);
						mWeiXinFuture = EvlaRiaApplication.mEvlaRiaFuture.getWeiXinToken(authResp.code, new WeiXinBindListener(this, this));
					}else{
						mWeiXinFuture = EvlaRiaApplication.mEvlaRiaFuture.getWeiXinToken(authResp.code, new WeiXinLoginListener(this, this));
					}
				}else{
					IntentManager.goLoginActivity(this);
					finish();
				}
			}else{
				String shareFrom = EvlaRiaApplication.mPreferences.getCurrentShareFrom();
				if("app:product".equals(shareFrom)){
					showShareSuceessResult(this);
				}else{
					result = R.string.common_wx_errcode_success;
					String transaction = resp.transaction;
					// The notify id is taken from 11 characters past the start of the marker to
					// the end of the transaction, and is reported only if non-empty; a transaction
					// without the marker reports nothing.
					if(transaction.contains("NOTIFIY")){
						int i = transaction.indexOf("NOTIFIY");
						String notifyId = transaction.substring(i + 11, transaction.length());
						if(!StringUtil2.isEmpty(notifyId)){
							EvlaRiaApplication.mEvlaRiaFuture.shareNotifiy(notifyId, null);
						}
					}
				}
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ShareUtil.shareEventWX.onEvent(this, "share_cancel");
			if(resp instanceof SendAuth.Resp){
				// A cancelled auth clears any pending bind flag and returns to the login screen; a
				// share cancel only sets the toast text.
				EvlaRiaApplication.mPreferences.saveData("weixin", null);
				IntentManager.goLoginActivity(this);
			}else{
				result = R.string.common_wx_errcode_cancel;
			}
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ShareUtil.shareEventWX.onEvent(this, "share_failed");
			if(resp instanceof SendAuth.Resp){
				EvlaRiaApplication.mPreferences.saveData("weixin", null);
				IntentManager.goLoginActivity(this);
			}else{
				result = R.string.common_wx_errcode_deny;
			}
			finish();
			break;
		default:
			ShareUtil.shareEventWX.onEvent(this, "share_failed");
			if(resp instanceof SendAuth.Resp){
				EvlaRiaApplication.mPreferences.saveData("weixin", null);
				IntentManager.goLoginActivity(this);
			}else{
				result = R.string.common_wx_errcode_unknown;
			}
			finish();
			break;
		}
		EvlaRiaUtil.toast(this, result);
	}

}
