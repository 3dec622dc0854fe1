/*
 * Shows a web page inside a screen with a top bar, taking the URL, an optional title and an "ott"
 * flag from the launching intent. The base class drives setup: init reads the extras, initTop
 * wires the back, share and retry buttons, and initViews configures the WebView and starts the
 * first load. Sharing is a round trip. Each finished page has its getShareContent script run, the
 * page answers through the "ShareObj" bridge into sendShareContent, and mHandler then stores the
 * share data and shows the share button on the UI thread. Each page start clears that state again.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.ShareMessage;
import com.evlaria.app.data.bean.base.ShareMsg;
import com.evlaria.app.data.enums.EShareType;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.R;

public class WebActivity extends BaseTopActivity {
    
    private WebView mWebView;
    private RelativeLayout mRootView;
    /**
     * Tracks the URL most recently started or finished, so retry reloads the page the user was on
     * rather than the one from the intent.
     */
    private String mUrl;
    private String mTitle;
    /**
     * Set only in mHandler when the page supplies share content, and reset to null at every page
     * start.
     */
    private ShareMsg mShareMsg;
    /**
     * When true, back goes to the home activity and finishes instead of walking WebView history,
     * and opening the screen consumes one unread message.
     */
    private boolean mOTT = false;
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void init() {
        super.init();
        
        if(getIntent() != null) {
            mUrl = getIntent().getStringExtra("url");
            mTitle = getIntent().getStringExtra("title");
            mOTT = getIntent().getBooleanExtra("ott", false);
        }
    }
    
    @Override
    protected void initTop() {
        if(StringUtil.isNotBlank(mTitle)) {
            showTitle(mTitle);
        }
        showLeft(R.drawable.common_back_arrow);
        
        setOnRightListener(new OnRightListener(){

            @Override
            public void onRight() {
                // Does nothing until the page has sent share content.
                if(mShareMsg != null) {
                    ShareMessage shareMessage = new ShareMessage();
                    shareMessage.setTitle(mShareMsg.getTitle());
                    shareMessage.setDescription(mShareMsg.getContent());
                    shareMessage.setImgUrl(mShareMsg.getImgUrl());
                    shareMessage.setTargetUrl(mShareMsg.getTargetUrl());
                    shareMessage.setShareType(EShareType.WEB);
                    IntentManager.goShareActivity(WebActivity.this, shareMessage);
                }
            }
            
        });
        
        setOnRetryListener(new OnRetryListener(){
    
            @Override
            public void onRetry() {
                loadUrl(mUrl);
            }
            
        });
        
        // Applies the same three-way back rule as onBackPressed: ott mode first, then WebView
        // history, otherwise close.
        setOnLeftListener(new OnLeftListener(){
    
            @Override
            public void onLeft() {
                if(mOTT) {
                    IntentManager.goHomeActivity(WebActivity.this);
                    finish();
                } else if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
            
        });
    }
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_web);
    }
    
    private RelativeLayout errorPage = null;
    private TextView       errorInfo = null;
    
    @Override
    protected void initViews() {
        
        // In ott mode, opening the page counts as reading one message: a stored count of 3 becomes
        // 2 and a delete broadcast is sent; at 0 nothing changes, so the count never goes
        // negative.
        if(mOTT && EvlaRiaApplication.mUser != null) {
            int num = EvlaRiaApplication.mPreferences.getUnReadMsgNum(EvlaRiaApplication.mUser.getUserId());
            if(num > 0) {
                EvlaRiaApplication.mPreferences.setUnReadMsgNum(EvlaRiaApplication.mUser.getUserId(), num - 1);
                IntentManager.sendDelMessageBroadcast(WebActivity.this, null);
            }
        }
        
        mRootView = (RelativeLayout) findViewById(R.id.web_id_root);
        mWebView = (WebView) findViewById(R.id.web_id_webview);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CommonWebViewClient());
        mWebView.setWebChromeClient(new CommonWebChromeClient());
        
        String ua = EvlaRiaApplication.mUserAgnet.getUA();
        if(StringUtil.isNotBlank(ua)) {
            mWebView.getSettings().setUserAgentString(ua);
        }
        
        // Requests focus on every touch; returning false lets the WebView still handle the touch
        // itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mWebView != null) {
                    mWebView.requestFocus();
                }
                return false;
            }
        });
        
        errorPage = (RelativeLayout) findViewById(R.id.error_page);
        errorInfo = (TextView) findViewById(R.id.error_info);
        
        loadUrl(mUrl);
    }
    
    /**
     * Receives results posted from sendShareContent. what 1 shows the share button and stores the
     * parsed ShareMsg; any other value hides the button.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                showRight(R.string.common_share);
                mShareMsg = (ShareMsg) msg.obj;
            }else{
                hideRight();
            }
        }
    };
    
    /**
     * Called from page script through the "ShareObj" bridge, not on the UI thread, so it only
     * parses the JSON with Gson and posts the result to mHandler. The parsed object travels in the
     * message; the field is set later in handleMessage. Blank JSON posts what 0, which hides the
     * share button.
     */
    @JavascriptInterface
    public void sendShareContent(String shareJson) {
        if(StringUtil.isNotBlank(shareJson)){
            Message msg = new Message();  
            Gson mGson = new Gson();  
            ShareMsg mShareMsg = mGson.fromJson(shareJson, ShareMsg.class);  
            msg.obj = mShareMsg;
            msg.what = 1;  
            mHandler.sendMessage(msg);  
        }else{
            Message msg = new Message();  
            msg.what = 0;  
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public void onBackPressed() {
        if(mOTT) {
            IntentManager.goHomeActivity(WebActivity.this);
            finish();
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    
    /**
     * Detaches the WebView from the root layout before destroying it; an exception from destroy is
     * logged and not rethrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if(mWebView != null) {
            mRootView.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.clearView();
            try{
                mWebView.destroy();
            }catch(Exception e){
                LogUtil.e(e.getMessage());
            }
        }
    }
    
    private void loadUrl(String url) {
        if(NetworkUtil.isNetAvailable(this)) {
            showLoading();
            mWebView.loadUrl(url);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebView.addJavascriptInterface(this, "ShareObj");
            }
        } else {
            showRetry();
            EvlaRiaUtil.toast(WebActivity.this, R.string.common_network_unavaiable);
        }
    }
    
    private class CommonWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mUrl = url;
            mShareMsg = null;
            hideRight();
            mWebView.setVisibility(View.VISIBLE);
            errorPage.setVisibility(View.GONE);
            LogUtil.d("------> url=" + url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            mUrl = url;
            mWebView.loadUrl("javascript:getShareContent()");
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isResult = EvlaRiaUtil.shouldOverrideUrlLoading(WebActivity.this, url);
            return isResult;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            // Hides the WebView so that only the error page and its details are visible.
            mWebView.setVisibility(View.GONE);
            showErrorPage(failingUrl, errorCode, description);
        }
        
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancels the request on any certificate error rather than proceeding.
            handler.cancel();
        }
    }
    
    private class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            // The loading indicator shown by loadUrl is hidden only when progress reaches 100.
            if(progress == 100){
                hideLoading();
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // A non-blank page title replaces the title passed in the intent.
            if(StringUtil.isNotBlank(title)) {
                showTitle(title);
            }
        }
    }
    
    private void showErrorPage (String failingUrl, int errorCode, String description) {
        errorPage.setVisibility(View.VISIBLE);
        // Builds three labelled lines: the error code, the description and the failing URL.
        String info = "错误码：" + errorCode + "\n" +
            "错误原因：" + description + "\n" +
            "错误URL：" + failingUrl;
        errorInfo.setText(info);
    }
}
