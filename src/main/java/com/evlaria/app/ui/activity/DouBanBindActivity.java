/*
 * Shows the Douban authorization page in a WebView and returns the resulting access token to the
 * calling activity. initLayout first asks the application future for the page HTML, showing a
 * waiting dialog while the request runs. When the HTML arrives it is loaded into the WebView,
 * which then becomes the content view. The WebViewClient watches each URL as a page starts
 * loading. When a URL carries both access_token and expires_in, the activity sets RESULT_OK with
 * those two values as extras and finishes.
 */
package com.evlaria.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 功能: 用webview打开豆瓣授权页面，取得token，并传递出来
 */
@SuppressLint("SetJavaScriptEnabled")
public class DouBanBindActivity extends BaseTopActivity {

    /**
     * Handle of the pending HTML request, kept so onDestroy can cancel it.
     */
    private AgnettyFuture mGetHtmlFutue;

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

        // Built in code rather than from a layout, and shown only once the HTML request completes.
        final WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A denied authorization only shows a toast; the activity stays open and the page
                // keeps loading.
                if (url.indexOf("error=access_denied") >= 0) {// 授权失败
                    EvlaRiaUtil.toast(
                            DouBanBindActivity.this,
                            R.string.new_login_douban_refuse);
                }

                // Reads access_token and expires_in by name, each up to the next '&'.
                // For "cb#access_token=abc&expires_in=3600", token is "abc" and expireTime is
                // "3600".
                if (url.indexOf("access_token=") >= 0
                        && url.indexOf("expires_in=") >= 0) {
                    // split(...)[1] takes the text after the first occurrence of the key, so a
                    // repeated key later in the URL is ignored.
                    String token = url.split("access_token=")[1].split("&")[0];
                    String expireTime = url.split("expires_in=")[1].split("&")[0];
                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    intent.putExtra("expireTime", expireTime);
                    // The caller receives the token and the raw expires_in text, still in seconds,
                    // under the extras "token" and "expireTime".
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Only URLs without both keys get the default handling.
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
                            // With a null base URL, relative links in the fetched HTML have no
                            // page address to resolve against.
                            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                        }
                        // Runs even when the HTML is blank, leaving an empty WebView. On an
                        // exception or no network the dialog closes but no content view is set
                        // here.
                        setContentView(view);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the HTML request if it was started, so its listener is not left pending after
        // the activity is destroyed.
        if (null != mGetHtmlFutue) {
            mGetHtmlFutue.cancel();
        }
    }
}
