/*
 * A debug screen for choosing which server the app talks to (test, online, pre-online or a
 * typed-in URL), opening any web address, and showing the app version and today's date. The three
 * checkbox images act as one radio group. The self-URL field joins that group through a
 * TextWatcher that selects it whenever the field holds text. The click listeners, the watcher and
 * save() share the state in mServerXQType and mSelfXQUrl. save() checks that state before showing
 * TestSaveDialog, and saveConfig() writes it to TestPreferences, then clears the app's
 * preferences, disk cache and DAO data.
 */
package com.evlaria.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.pref.TestPreferences;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.dialog.TestSaveDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class TestActivity extends BaseTopActivity {

	private TextView mTvWebUrlGo;
	EditText mEtWebUrl;

	// 0 = test, 1 = online, 2 = pre-online, 3 = self-set url
	int mServerXQType = TestPreferences.SERVER_TYPE_XQ_TEST;

	EditText mEtSelfXQServer;
	/**
	 * Trimmed text of the self-set server field; it is set to "" whenever one of the fixed servers
	 * is picked.
	 */
	String mSelfXQUrl;

	/**
	 * At most one of these three images shows the selected drawable at a time; in self mode none
	 * of them does.
	 */
	ImageView mIvTestXQServer;
	ImageView mIvPreXQServer;
	ImageView mIvOnlineXQServer;

	private TestPreferences mTestPreferences;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void initViews() {

		mTestPreferences = new TestPreferences(this);

		mEtWebUrl = (EditText) findViewById(R.id.test_id_web_url);

		mTvWebUrlGo = (TextView) findViewById(R.id.test_id_web_url_go);
		mTvWebUrlGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = mEtWebUrl.getText().toString();
				if (!StringUtil.isBlank(url)) {
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + url;
					}
					IntentManager.goWebActivity(TestActivity.this, url, null);
				}

			}
		});

		((TextView) findViewById(R.id.test_id_version)).setText(getString(
				R.string.test_version, EvlaRiaApplication.mAppInfo.getVersionName()));

		((TextView) findViewById(R.id.test_id_date))
				.setText(DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd"));

		mIvTestXQServer = (ImageView) findViewById(R.id.test_id_server_xq_test);
		mIvPreXQServer = (ImageView) findViewById(R.id.test_id_server_xq_pre_online);
		mIvOnlineXQServer = (ImageView) findViewById(R.id.test_id_server_xq_online);
		mEtSelfXQServer = (EditText) findViewById(R.id.test_id_server_xq_self);

		// Restores the saved choice. If the stored type matches none of the four branches, no
		// checkbox image is set and the field stays empty.
		mServerXQType = mTestPreferences.getServerXQType();
		mSelfXQUrl = mTestPreferences.getSelfXQUrl();

		if (mServerXQType == TestPreferences.SERVER_TYPE_XQ_TEST) {

			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

			// The TextWatcher is only attached further down, so this setText cannot switch the
			// type to self while the state is being restored.
			mEtSelfXQServer.setText(mSelfXQUrl);

		} else if (mServerXQType == TestPreferences.SERVER_TYPE_XQ_ONLINE) {

			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

			mEtSelfXQServer.setText(mSelfXQUrl);

		} else if (mServerXQType == TestPreferences.SERVER_TYPE_PRE_XQ_ONLINE) {

			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);

			mEtSelfXQServer.setText(mSelfXQUrl);

		} else if (mServerXQType == TestPreferences.SERVER_TYPE_XQ_SELF) {
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

			mEtSelfXQServer.setText(mSelfXQUrl);
		}

		mIvTestXQServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is set before the field is cleared, because clearing it fires the
				// watcher; with a non-self type and empty text the watcher leaves the selection
				// alone.
				mServerXQType = TestPreferences.SERVER_TYPE_XQ_TEST;
				mSelfXQUrl = "";

				mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfXQServer.setText(mSelfXQUrl);
			}
		});

		mIvOnlineXQServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerXQType = TestPreferences.SERVER_TYPE_XQ_ONLINE;
				mSelfXQUrl = "";

				mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfXQServer.setText(mSelfXQUrl);
			}
		});

		mIvPreXQServer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mServerXQType = TestPreferences.SERVER_TYPE_PRE_XQ_ONLINE;
				mSelfXQUrl = "";

				mIvPreXQServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfXQServer.setText(mSelfXQUrl);
			}
		});

		// Typing any non-blank text selects the self server. Emptying the field falls back to the
		// test server, but only if self was the active choice.
		mEtSelfXQServer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming makes whitespace-only input count as empty, so it never selects self
				// mode.
				mSelfXQUrl = mEtSelfXQServer.getText().toString().trim();

				if (mSelfXQUrl.length() > 0) {
					mServerXQType = TestPreferences.SERVER_TYPE_XQ_SELF;

					mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				} else {
					// If a fixed server was just clicked, its own setText("") lands here and this
					// check keeps that choice.
					if (mServerXQType == TestPreferences.SERVER_TYPE_XQ_SELF) {
						mServerXQType = TestPreferences.SERVER_TYPE_XQ_TEST;

						mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
						mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
						mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.test_title);
		showRight(R.string.common_save);

		// The title bar's right-hand save button is the only caller of save() in this class.
		setOnRightListener(new OnRightSwipeListener() {
			@Override
			public void onRight() {
				save();
			}
		});

	}

	/**
	 * In self mode the field is re-read and must pass ValidateUtil.isWebUrl. Otherwise a toast is
	 * shown, focus returns to the field and no dialog opens. For a fixed server the URL is
	 * cleared, so an empty self URL is stored alongside it.
	 */
	final void save() {
		if (mServerXQType == TestPreferences.SERVER_TYPE_XQ_SELF) {

			mSelfXQUrl = mEtSelfXQServer.getText().toString().trim();
			if (ValidateUtil.isWebUrl(mSelfXQUrl)) {
				TestSaveDialog dialog = new TestSaveDialog(this, R.style.common_dialog_style);
				dialog.show();
			} else {
				EvlaRiaUtil.toast(this, R.string.test_save_error_server_xq_self);
				mEtSelfXQServer.requestFocus();
			}
		} else {
			mSelfXQUrl = "";
			TestSaveDialog dialog = new TestSaveDialog(this, R.style.common_dialog_style);
			dialog.show();
		}
	}

	/**
	 * Public and not called within this class. It stores the type and URL first, then clears the
	 * application preferences, disk cache and DAO data.
	 */
	public void saveConfig() {
		mTestPreferences.setServerXQType(mServerXQType);
		mTestPreferences.setSelfXQUrl(mSelfXQUrl);
		EvlaRiaApplication.mPreferences.clear();
		EvlaRiaApplication.mCacheFactory.clearInDisk();
		EvlaRiaApplication.mDaoFactory.clear();
	}
}
