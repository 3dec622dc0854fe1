/*
 * Shows a web page that needs a logged-in session. It reads the url, title and ott flag from the
 * launching intent, then requests a token through the app's future service. Only when that request
 * completes with the network available does it clear the WebView cache and load url. Token
 * failures or a missing network show the retry view, and its retry action requests the token
 * again. A login broadcast reloads the current page. The inner WebViewClient keeps the activity's
 * url pointing at the latest page, and the chrome client hides loading at full progress and shows
 * page titles. Back and left-button presses go home in ott mode; otherwise they step back through
 * WebView history before finishing.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.table.Message;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnBackPressedListener;
import com.evlaria.app.ui.base.OnRetryListener;
import com.evlaria.app.ui.base.OnRightClickListener;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 需要登录才能访问的WebActivity
 * */
public class AuthedWebActivity extends BaseTopActivity {
    private Message                        message;
    /**
     * Starts as the intent's url but is overwritten by onPageStarted and onPageFinished, so a
     * later token reload opens the most recent page rather than the first one.
     */
    String                                 url;
    private String                         title;
    WebView                                webView;
    private RelativeLayout                 rootLayout;
    /**
     * Pending token request; it is cancelled before a new one starts and when the activity is
     * destroyed.
     */
    private AgnettyFuture tokenRequest;
    /**
     * When true, going back leaves for the home activity instead of walking WebView history.
     */
    boolean                                ottMode    = false;
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_authed_webview);
    }
    
    @Override
    protected void init() {
        super.init();
        // Without an intent, url and title stay null and ottMode stays false.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            ottMode = getIntent().getBooleanExtra("ott" , false);
            message = (Message) getIntent().getSerializableExtra("message");
        }
    }
    
    @Override
    protected void initTop() {
        // A blank title falls back to the app name until the page reports its own title through
        // onReceivedTitle.
        if (StringUtil.isNotBlank(title)) {
            showTitle(title);
        } else {
            showTitle(R.string.common_app_name);
        }
        showLeft(R.drawable.common_back_arrow);
        showRight(R.string.common_close);
        this.setOnRightListener(new OnRightClickListener() {
            
            @Override
            public void onRight() {
                finish();
            }
        });
        
        this.setOnRetryListener(new OnRetryListener() {
            
            @Override
            public void onRetry() {
                loadToken();
            }
        });
        // Follows the same three-way rule as onBackPressed, so the on-screen button and the system
        // back key behave alike.
        setOnLeftListener(new OnBackPressedListener() {
            
            @Override
            public void onLeft() {
                if (ottMode) {
                    IntentManager.goHomeActivity(AuthedWebActivity.this);
                    AuthedWebActivity.this.finish();
                }else if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }
    
    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.auth_webview_root);
        webView = (WebView) findViewById(R.id.auth_webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CommonWebViewClient(this));
        webView.setWebChromeClient(new CommonWebChromeClient(this));
        // 设置UA信息
        String ua = EvlaRiaApplication.mUserAgnet.getUA();
        // The custom user agent is applied only when non-blank; otherwise the WebView's default
        // string stays.
        if (StringUtil.isNotBlank(ua)) {
            webView.getSettings().setUserAgentString(ua);
        }
        // Focus is requested on each touch, and returning false lets the WebView still process the
        // event itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v , MotionEvent event) {
                webView.requestFocus();
                return false;
            }
        });
        // The page itself loads only from the token callback, not directly here.
        loadToken();
        registerAction("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION");
    }
    
    @Override
    public void onBackPressed() {
        if (ottMode) {
            IntentManager.goHomeActivity(AuthedWebActivity.this);
            this.finish();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }
    
    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Only the login action is acted on; reload re-requests whatever page the WebView
        // currently shows.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION.LOGINED_ACTION".equals(intent.getAction())) {
                webView.reload();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tokenRequest != null) {
            tokenRequest.cancel();
        }
        // The WebView is detached from the root layout and emptied before destroy; an exception
        // from destroy is only logged.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.clearView();
            try {
                webView.destroy();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    final void loadToken() {
        // Cancelling first means only the newest request's listener can show loading, show retry
        // or load the page.
        cancelToken();
        tokenRequest = EvlaRiaApplication.mEvlaRiaFuture.getToken(new EvlaRiaFutureListener(this) {
            
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                showLoading();
            }
            
            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                showRetry();
            }
            
            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                super.onNetUnavaiable(result);
                showRetry();
            }
            
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Network availability is checked again at completion. clearCache(true) also drops
                // disk-cached files, so the page is fetched fresh after the token arrives.
                if (NetworkUtil.isNetAvailable(AuthedWebActivity.this)) {
                    webView.clearCache(true);
                    webView.loadUrl(url);
                }else {
                    showRetry();
                    EvlaRiaUtil.toast(AuthedWebActivity.this, R.string.common_network_unavaiable);
                }
            }
        });
    }

    
    /**
     * Nulling the field stops onDestroy or the next call from cancelling the same request again.
     */
    private void cancelToken() {
        if (tokenRequest != null) {
            tokenRequest.cancel();
            tokenRequest = null;
        }
    }
    
    /** 通用WebViewClient */
    class CommonWebViewClient extends WebViewClient {
        final AuthedWebActivity activity;
        
        CommonWebViewClient(AuthedWebActivity activity){
            this.activity = activity;
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view , String url) {
            // The decision is delegated to EvlaRiaUtil; returning true stops the WebView from
            // loading the url itself.
            return EvlaRiaUtil.shouldOverrideUrlLoading(activity , url);
        }
        
        /**
         * Left empty, so a page load error shows no retry view from here.
         */
        @Override
        public void onReceivedError(WebView view , int errorCode , String description , String failingUrl) {
        }
        
        @Override
        public void onLoadResource(WebView view , String url) {
            super.onLoadResource(view , url);
        }
        
        @Override
        public void onPageStarted(WebView view , String url , Bitmap favicon) {
            LogUtil.d("------> onPageStarted=" + url);
            // Records the page being loaded so a retry reloads it.
            activity.url = url;
        }
        
        @Override
        public void onPageFinished(WebView view , String url) {
            activity.url = url;
        }
        
        @Override
        public void onReceivedSslError(WebView view , SslErrorHandler handler , SslError error) {
            // Cancelling makes the WebView stop loading any page whose certificate fails
            // validation.
            handler.cancel();// 拒绝无效证书
        }
    }
    
    class CommonWebChromeClient extends WebChromeClient {
        final AuthedWebActivity activity;
        
        CommonWebChromeClient(AuthedWebActivity activity){
            this.activity = activity;
        }
        
        @Override
        public void onProgressChanged(WebView view , int newProgress) {
            super.onProgressChanged(view , newProgress);
            // Pairs with showLoading in the token request's onStart: the loading view disappears
            // only once the page reaches full progress.
            if (newProgress == 100) {
                activity.hideLoading();
            }
        }
        
        @Override
        public void onReceivedTitle(WebView view , String title) {
            super.onReceivedTitle(view , title);
            // Blank page titles are ignored, so the previous title stays shown.
            if (StringUtil.isNotBlank(title)) {
                activity.showTitle(title);
            }
        }
    }
}
