package com.evlaria.app.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;

/**
 * One service guarantee of a product: its title (IntentManager.INTENT_EXTRA_CONTENT) over its
 * terms (INTENT_EXTRA_URL), a page when they are a web address and plain text otherwise.
 */
public class ProductServiceTipsActivity extends BaseTopActivity {

	private String mUrl;
	private String mTitle;

	@Override
	protected void init() {
		super.init();
		mUrl = getIntent().getStringExtra(IntentManager.INTENT_EXTRA_URL);
		mTitle = getIntent().getStringExtra(IntentManager.INTENT_EXTRA_CONTENT);
	}

	@Override
	protected void initTop() {
		// A blank or missing title leaves the bar without a title from here.
		if (StringUtil.isNotBlank(mTitle)) {
			showTitle(mTitle);
		}
		showLeft(R.drawable.common_back_arrow);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_product_service_tips);
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.product_service_tips_id_web);
		TextView textView = (TextView) findViewById(R.id.product_service_tips_id_text);
		if (mUrl != null && (mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
			// A plain WebViewClient keeps the pages that links open inside this WebView instead of
			// handing them to another app.
			webView.setWebViewClient(new WebViewClient());
			webView.loadUrl(mUrl);
		} else {
			// A null mUrl also lands here, which hides the web view and leaves the text view
			// empty.
			webView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(mUrl);
		}
	}
}
