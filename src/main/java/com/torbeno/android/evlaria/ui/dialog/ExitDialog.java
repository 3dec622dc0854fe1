/*
 * Asks the user to confirm logging out and, on confirm, runs the logout request behind a waiting
 * dialog. When the request completes, the code also logs out of the third-party site given by
 * getAuthSite. It then clears the global user, sends an unlogin broadcast and finishes the host
 * activity. If the network is unavailable or the request fails, only the waiting dialog closes and
 * the user stays logged in.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.LogoutAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.evlaria.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialog extends BaseDialog {

    private Activity mAct;
    
    public ExitDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        mAct = activity;
    }

    @Override
    protected void initLayouts() {
        LinearLayout l = new LinearLayout(this.mAct);
        l.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Padding is in pixels, not dp: 32 on the left, top and bottom, and none on the right.
        l.setPadding(32, 32, 0, 32);

        TextView tv = new TextView(this.mAct);
        tv.setText(R.string.setting_exit_tips);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(mAct.getResources().getColor(R.color.common_normal_gray));
        tv.setTextSize(16);
        
        l.addView(tv);
        
        setContentView(l);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.setting_exit_title);
        // Here the left button confirms and the right one cancels, so onLeft below performs the
        // logout.
        showDouble(R.string.common_confirm, R.string.common_cancel);
        
        setOnDoubleListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                // The confirm dialog closes first; the waiting dialog then shows from onStart
                // until onFinish closes it.
                ExitDialog.this.cancel();
                final WaitingDialog logouting = new WaitingDialog(mAct, mAct.getString(R.string.exiting_tip));
                AustriaApplication.mAustriaFuture.exitLogin(new AustriaFutureListener(mAct) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        logouting.show();
                    }
                    
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // Third-party logout runs before mUser is cleared below, because each
                        // branch checks the auth site and logoutWB reads the token fields from
                        // mUser.
                        super.onComplete(result);
                        
                        //注销第三方账号
                        if("WEIBO".equals(AustriaApplication.mUser.getAuthSite())){
                            logoutWB();
                        }else if("WEIXIN".equals(AustriaApplication.mUser.getAuthSite())){
                            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID", false);
                            api.unregisterApp();
                        }else if("QQ".equals(AustriaApplication.mUser.getAuthSite())){
                            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                            mTencent.logout(mContext);
                        }
                        
                        // After this point AustriaApplication.mUser is null, so code reached by
                        // the broadcast or by finishing the activity must cope with a logged-out
                        // state.
                        onFinish();
                        AustriaApplication.mUser = null;
                        IntentManager.sendUnloginBroadcast(mContext);
                        mAct.finish();
                    }
                    
                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        // Network unavailable and exceptions only close the waiting dialog; the
                        // user, the broadcast and the activity are left unchanged.
                        onFinish();
                    }
                    
                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        onFinish();
                    }
                    
                    private void onFinish() {
                        logouting.cancel();
                        logouting.dismiss();
                    }
                });
            }
        }, new OnRightListener() {

            @Override
            public void onRight() {
                ExitDialog.this.cancel();
            }
        });
    }
    
    /**
     * 注销当前用户的微博账号
     */
    private void logoutWB(){
        // Weibo logout needs both a non-blank access token and a non-blank auth user id; if either
        // is missing, nothing is sent.
        if(!StringUtil.isBlank(AustriaApplication.mUser.getAccessToken())){
            
            // Token, uid and expiry are read from mUser now, before the request is made, so the
            // request keeps them after the caller sets mUser to null.
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            accessToken.setToken(AustriaApplication.mUser.getAccessToken());
            
            if(!StringUtil.isBlank(AustriaApplication.mUser.getAuthUserId())){
                accessToken.setUid(AustriaApplication.mUser.getAuthUserId());    // 微博用户id
                accessToken.setExpiresTime(AustriaApplication.mUser.getExpiredTime());
                LogoutAPI lobt = new LogoutAPI(accessToken);
                lobt.logout(new RequestListener() {
                    
                    @Override
                    public void onWeiboException(WeiboException e) {
                        
                    }
                    
                    @Override
                    public void onComplete(String response) {
                        
                        try {
                            // Success is only logged, when the JSON field result reads true in any
                            // letter case, such as "true" or "TRUE". A missing field or malformed
                            // JSON raises JSONException, which is logged.
                            JSONObject jsonobj = new JSONObject(response);
                            String returnElement = jsonobj.getString("result");
                            if("true".equalsIgnoreCase(returnElement)){
                                LogUtil.d("------> weibo logout success");
                            }
                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                        
                    }
                });
            }
        }
    }
}
