/*
 * Signs the user in with Douban by showing the authorization page in a WebView and sending the
 * resulting token to the app's login request. initLayout fetches the page HTML through the
 * application future, shows a waiting dialog meanwhile, and sets the WebView as content when the
 * HTML arrives. As each page starts, the WebViewClient checks its URL. When the URL holds both
 * access_token and expires_in, it calls login with the two values. login builds a LoginEvlariaReq
 * with an absolute expiry time and the stored Baidu push IDs. On a 200 response it may open phone
 * binding, then finishes. Both pending futures are cancelled in onDestroy.
 */
package com.evlaria.app.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.req.LoginEvlariaReq;
import com.evlaria.app.data.bean.resp.LoginResp;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

public class DouBanLoginActivity extends BaseTopActivity {

    /**
     * Request for the authorization page HTML.
     */
    private AgnettyFuture mGetHtmlFutue;
    /**
     * Login request; it stays null until a token URL has been seen.
     */
    private AgnettyFuture mLoginFuture;

    @Override
    @SuppressWarnings("deprecation")
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(getString(R.string.new_login_douban) + getString(R.string.new_login_title));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @SuppressWarnings("deprecation")
    protected void initLayout() {

        final WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Denial only shows a toast; it does not stop loading or close the activity.
                if (url.indexOf("error=access_denied") >= 0) {// 授权失败
                    EvlaRiaUtil.toast(
                            DouBanLoginActivity.this,
                            R.string.new_login_douban_refuse);
                }

                // Takes the values of access_token and expires_in by name, each up to the next '&',
                // e.g. "cb#access_token=abc&expires_in=3600" gives token
                // "abc" and expiresIn "3600".
                if (url.indexOf("access_token=") >= 0
                        && url.indexOf("expires_in=") >= 0) {
                    String token = url.split("access_token=")[1].split("&")[0];
                    String expireTime = url.split("expires_in=")[1].split("&")[0];

                    // login runs each time a token URL starts loading; each call replaces
                    // mLoginFuture, so onDestroy cancels only the latest one.
                    login(token, expireTime);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
        mGetHtmlFutue = EvlaRiaApplication.mEvlaRiaFuture.getDouBanHtml(
                new EvlaRiaFutureListener(this) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        String html = (String) result.getAttach();
                        if (StringUtil.isNotBlank(html)) {
                            // A null base URL means relative links in the fetched page have no
                            // page address to resolve against.
                            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                        // Runs even for blank HTML, which leaves the WebView empty. On an
                        // exception or no network only the dialog closes.
                        setContentView(view);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both requests are cancelled independently because either may still be running when the
        // activity is destroyed.
        if (null != mGetHtmlFutue) {
            mGetHtmlFutue.cancel();
        }

        if (null != mLoginFuture) {
            mLoginFuture.cancel();
        }
    }

    /**
     * @param token 豆瓣accessToken
     * @param expiresIn 该Token有效期（秒）
     */
    final void login(final String token, final String expiresIn) {
        // The Baidu push user and channel IDs come from stored preferences and are sent with the
        // login.
        String baiduUserId = EvlaRiaApplication.mPreferences.getBaiduUserId();
        String baiduChannelId = EvlaRiaApplication.mPreferences.getBaiduChannelId();

        final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.weibo_login_login_tips));
        final LoginEvlariaReq loginEvlariaReq = new LoginEvlariaReq();
        // "DOUBAN" tells the login request which site issued the token.
        loginEvlariaReq.setAuthSite("DOUBAN");
        loginEvlariaReq.setAuthToken(token);
        // Turns the relative lifetime in seconds into an absolute time in milliseconds: with
        // expiresIn "3600", the value is now + 3,600,000. A non-numeric expiresIn makes
        // Long.valueOf throw NumberFormatException before the request is sent.
        loginEvlariaReq.setExpireTime(String.valueOf(System.currentTimeMillis() + Long.valueOf(expiresIn) * 1000));
        loginEvlariaReq.setBaiduUserId(baiduUserId);
        loginEvlariaReq.setBaiduChannelId(baiduChannelId);
        mLoginFuture = EvlaRiaApplication.mEvlaRiaFuture.loginEvlaria(
                loginEvlariaReq, new EvlaRiaFutureListener(this) {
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
                        // Only code 200 counts as success; any other code shows the server's
                        // message. The activity finishes in both cases.
                        if (resp.getCode() == 200) {
                            EvlaRiaUtil.toast(DouBanLoginActivity.this, R.string.new_login_success);
                            // After a successful login, a user with no bound phone is sent to the
                            // bind-phone screen, which is opened before this activity finishes.
                            if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                                IntentManager.goBindPhoneActivity(DouBanLoginActivity.this, true);
                            }
                        } else {
                            EvlaRiaUtil.toast(DouBanLoginActivity.this, resp.getMsg());
                        }
                        finish();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        // Only an exception shows the failure toast. When the network is
                        // unavailable the dialog closes silently and the activity stays on the web
                        // page.
                        EvlaRiaUtil.toast(DouBanLoginActivity.this, getString(R.string.weibo_login_login_failure));
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }
                });
    }
}
