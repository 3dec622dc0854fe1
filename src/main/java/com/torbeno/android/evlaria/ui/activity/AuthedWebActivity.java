/*
 * Shows a web page in a WebView after first requesting a token through the app's future layer.
 * Intent extras give the URL, the title and an ott flag. auth() starts the token request, and only
 * its completion loads the URL; failures show a retry view whose listener calls auth() again. The
 * WebView client keeps mUrl on the latest page so a retry reloads that page, and the chrome client
 * ends the loading state and updates the title. Back and left both open the home activity when ott
 * is set; otherwise they step back through page history before finishing.
 */
package com.torbeno.android.evlaria.ui.activity;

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
import com.torbeno.android.evlaria.data.bean.table.Message;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class AuthedWebActivity extends BaseTopActivity {
	
	/**
	 * Set from the "ott" extra; when true, leaving opens the home activity instead of returning to
	 * the previous page or screen.
	 */
	private boolean mOTT = false;
	
	/**
	 * Starts as the "url" extra and is replaced on each page start and finish, so it follows the
	 * page last navigated to.
	 */
	private String mUrl;
	
	private String mTitle;
	
	private Message mMsg;
	
	/**
	 * Pending token request, kept so it can be cancelled on retry and in onDestroy.
	 */
	private AgnettyFuture mAuthFuture;
	
	private WebView mWebView;
	
	private RelativeLayout mRootView;
	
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
		if (getIntent() != null) {
			mUrl = getIntent().getStringExtra("url");
			mTitle = getIntent().getStringExtra("title");
			mOTT = getIntent().getBooleanExtra("ott", false);
			mMsg = (Message)getIntent().getSerializableExtra("message");
		}
	}
	
	@Override
	protected void initTop() {
		if(StringUtil.isNotBlank(mTitle)) {
			showTitle(mTitle);
		} else {
			showTitle(R.string.common_app_name);
		}
		showLeft(R.drawable.common_back_arrow);
		showRight(R.string.common_close);
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				finish();
			}
		});
		setOnRetryListener(new OnRetryListener() {
			
			@Override
			public void onRetry() {
				auth();
			}
		});
		setOnLeftListener(new OnLeftListener() {
			
			@Override
			public void onLeft() {
				if(mOTT) {
					IntentManager.goHomeActivity(AuthedWebActivity.this);
					finish();
				} else {
					if(mWebView != null && mWebView.canGoBack()){
						mWebView.goBack();
					} else {
						finish();
					}
				}
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_authed_webview);
	}

	@Override
	protected void initViews() {
		mRootView = (RelativeLayout) findViewById(R.id.auth_webview_root);
		mWebView = (WebView) findViewById(R.id.auth_webview);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new CommonWebViewClient());
		mWebView.setWebChromeClient(new CommonWebChromeClient());
		// The app's user agent replaces the WebView default only when it is not blank.
		String ua = AustriaApplication.mUserAgnet.getUA();
		if (StringUtil.isNotBlank(ua)) {
			mWebView.getSettings().setUserAgentString(ua);
		}
		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mWebView.requestFocus();
				// Returning false leaves the touch to the WebView; the listener only moves focus
				// to it first.
				return false;
			}
		});
		// The page is loaded only from the token request's completion callback, not here.
		auth();
	}
	
	@Override
	public void onBackPressed() {
		if(mOTT) {
			IntentManager.goHomeActivity(this);
			finish();
		} else {
			if(mWebView != null && mWebView.canGoBack()){
				mWebView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending token request is cancelled because its callbacks would otherwise still call
		// into mWebView.
		if(mAuthFuture != null) {
			mAuthFuture.cancel();
		}
		if (mWebView != null) {
			// The WebView is detached from its parent layout before destroy() is called.
			mRootView.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.clearView();
			try {
                mWebView.destroy();
            } catch (Exception e) {
            	LogUtil.e(e.getMessage());
            }
		}
	}
	
	private void auth() {
		// Dropping any pending request first keeps repeated retries from running several token
		// requests at once.
		cancelAuthFuture();
		mAuthFuture = AustriaApplication.mAustriaFuture.getToken(new AustriaFutureListener(this) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				showLoading();
			}
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				// The network is checked again at completion; without it the retry view is shown
				// instead of loading the page.
				if (NetworkUtil.isNetAvailable(AuthedWebActivity.this)) {
                	// The cache is cleared so the page is fetched again after the token request.
                	mWebView.clearCache(true);
    				mWebView.loadUrl(mUrl);
    			} else {
    				showRetry();
    				AustriaUtil.toast(AuthedWebActivity.this, R.string.common_network_unavaiable);
    			}
			}
			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				showRetry();
			}
			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				showRetry();
			}

		});
	}
	
	private void cancelAuthFuture() {
		if (mAuthFuture != null) {
			mAuthFuture.cancel();
			mAuthFuture = null;
		}
	}
	
	private class CommonWebViewClient extends WebViewClient {
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.d("------> onPageStarted=" + url);
			mUrl = url;
		}

		@Override
        public void onPageFinished(WebView view, String url) {
			mUrl = url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// AustriaUtil decides whether the WebView may load the URL itself; true means the URL
			// was handled outside the WebView.
			boolean isResult = AustriaUtil.shouldOverrideUrlLoading(AuthedWebActivity.this, url);
			return isResult;
		}
		
		@Override
		public void onReceivedError(WebView view,int errorCode, String description, String failingUrl) {
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load rather than proceeding.
			handler.cancel();
		}
	}
	
	private class CommonWebChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// The loading state shown in auth()'s onStart is hidden only once progress reaches
			// 100.
			if (progress == 100) {
				hideLoading();
			}
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A non-blank page title replaces the title that came from the intent.
			if (StringUtil.isNotBlank(title)) {
				showTitle(title);
			}
		}
	}
	
}
