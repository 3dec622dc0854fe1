/*
 * Login chooser offering account login, registration and several third-party sign-ins. Each option
 * starts its own activity with its own request code, except Weixin, which sends an auth request
 * through the Weixin SDK and finishes at once. onActivityResult closes this screen when the
 * returned intent names one of four auth types. Both the top-left button and the back key send the
 * user home when nobody is logged in and mIsLoginActivityAlive is set. onDestroy broadcasts a
 * false login-activity state.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evlaria.app.R;

public class NewLoginActivity extends BaseTopActivity implements View.OnClickListener {
    /**
     * Passed to the activities this screen launches. onActivityResult ignores the request code and
     * looks only at the "auth_type" extra.
     */
    public static final int    SINA_REQUEST_CODE        = 1001;
    public static final int    QQ_REQUEST_CODE          = 1002;
    public static final int    DOUBAN_REQUEST_CODE      = 1003;
    public static final int    EVLARIA_REQUEST_CODE     = 1005;
    public static final int    REGISTER_REQUEST_CODE    = 1006;

    private LinearLayout mLlWeixin;
    private LinearLayout mLlSina;
    private LinearLayout mLlQQ;
    private LinearLayout mLlDouban;
    
    private Button mBtnLogin;
    private Button mBtnRegister;
    
    @Override
    protected void initTop() {
    	showLeft(R.drawable.common_back_arrow);
    	showTitle(R.string.new_login_title);
    	// The home screen opens only when no user is logged in and the login-activity flag is set;
    	// the activity finishes either way.
    	setOnLeftListener(new OnLeftListener(){

			@Override
			public void onLeft() {
			    if (AustriaApplication.mUser == null && AustriaApplication.mIsLoginActivityAlive) {
			        IntentManager.goHomeActivity(NewLoginActivity.this);
			    }
			    
				NewLoginActivity.this.finish();
			}
    	});
	}

	@Override
    protected void initLayout() {
        setContentView(R.layout.activity_new_login);
    }
    
	@Override
    protected void initViews() {
		mBtnLogin = (Button)findViewById(R.id.new_login_id_login);
		mBtnRegister = (Button)findViewById(R.id.new_login_id_register);
		mLlWeixin = (LinearLayout)findViewById(R.id.new_login_id_weixin);
		mLlSina = (LinearLayout)findViewById(R.id.new_login_id_weibo);
		mLlQQ = (LinearLayout)findViewById(R.id.new_login_id_qq);
		mLlDouban = (LinearLayout)findViewById(R.id.new_login_id_douban);
		
		mBtnLogin.setOnClickListener(this);
		mLlWeixin.setOnClickListener(this);
		mLlSina.setOnClickListener(this);
		mLlQQ.setOnClickListener(this);
		mLlDouban.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
    }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // Runs after the default back handling and applies the same condition as the top-left
        // button.
        if (AustriaApplication.mUser == null && AustriaApplication.mIsLoginActivityAlive) {
            IntentManager.goHomeActivity(NewLoginActivity.this);
            NewLoginActivity.this.finish();
        }
    }
	
    @Override
    protected void onDestroy() {
        // The false state is broadcast before the superclass tears the activity down.
        IntentManager.sendLoginActivityStateBroadcast(this, false);
        
        super.onDestroy();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from any request code count. A result without one of these four auth types, such
		// as one from registration, leaves the screen open.
		if (data != null) {
			String authType = data.getStringExtra("auth_type");
			if ("DOUBAN".equals(authType) || "QQ".equals(authType)
					|| "WEIBO".equals(authType) || "EVLARIA".equals(authType)) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
        // The superclass handles the click first, then the switch acts on the view id; unknown ids
        // do nothing.
        super.onClick(v);
        
        switch (v.getId()) {
            case R.id.new_login_id_weibo:
                IntentManager.goSinaLoginActivity(this, SINA_REQUEST_CODE);
                break;
            case R.id.new_login_id_weixin:
                loginByWeixin();
                break;
            case R.id.new_login_id_qq:
                IntentManager.goQQLoginActivity(this, QQ_REQUEST_CODE);
                break;
            case R.id.new_login_id_douban:
                IntentManager.goDouBanLoginActivity(this, DOUBAN_REQUEST_CODE);
                break;
            case R.id.new_login_id_login:
                IntentManager.goXQLoginActivity(this, EVLARIA_REQUEST_CODE);
                break;
            case R.id.new_login_id_register:
                IntentManager.goRegisterNewActivity(this, REGISTER_REQUEST_CODE);
                break;
            default :
                break;
        }
        
    }
	
	/**
	 * The client must be installed and must support the API; if either check fails, a toast is
	 * shown and the screen closes. The app is registered before the auth request is sent, and this
	 * activity finishes right after sending without waiting for the reply.
	 */
	private void loginByWeixin() {
        IWXAPI mWeixinAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        if (!mWeixinAPI.isWXAppInstalled()) {
            AustriaUtil.toast(this, "请先安装微信客户端！");
            finish();
            return;
        }
        if (!mWeixinAPI.isWXAppSupportAPI()) {
            AustriaUtil.toast(this, "请先更新微信客户端！");
            finish();
            return;
        }
        mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope, and the state value is sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "evlaria";
        mWeixinAPI.sendReq(req);
        
        finish();
    }
	
}
