/*
 * Provides a settings screen with four controls: a choice, for each of three server groups (XQ,
 * KD, H5), between three preset servers or a typed custom URL; a Fiddler IP and port; a two-way
 * push toggle; and a field that opens any web URL. initViews reads each value from TestPreferences
 * into the fields, paints the checkbox images to match, and attaches click and text listeners that
 * keep fields and images in step as the user edits. The top-bar save button runs save(), which
 * checks the edited values and, only if all pass, shows TestSaveDialog. saveConfig writes the
 * fields back to TestPreferences and then clears the application's preferences, disk cache and DAO
 * data.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.pref.TestPreferences;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.TestSaveDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

public class TestActivity extends BaseTopActivity {

	// Server type codes, in order test / online / pre-online / self:
	// XQ 0-3, KD 4-7, H5 8-11
	private int mServerXQType = 0;
	/**
	 * Because each group has its own block of codes, a single value names both the group and the
	 * choice. The self codes 3, 7 and 11 are set only by the text watchers, when the matching
	 * custom field holds non-blank text.
	 */
	private int mServerKDType = 4;
	private int mServerH5Type = 8;
	/**
	 * Custom URLs typed for each group. save() keeps one only while its group holds the self code
	 * and blanks it otherwise, so after a successful save() a non-empty value goes with code 3, 7
	 * or 11.
	 */
	private String mSelfXQUrl;
	private String mSelfKDUrl;
	private String mSelfH5Url;

	/**
	 * Proxy host and port are copied from their EditTexts only inside save(); until then they hold
	 * the values loaded from TestPreferences.
	 */
	private String mFiddlerIp;
	private int mFiddlerPort;

	private TextView mTvWebUrlGo;

	private EditText mEtFiddlerIp;
	private EditText mEtFiddlerPort;

	private ImageView mIvTestBaiduPush;
	private ImageView mIvOnlineBaiduPush;

	private ImageView mIvTestXQServer;
	private ImageView mIvOnlineXQServer;
	private ImageView mIvPreXQServer;

	private ImageView mIvTestKDServer;
	private ImageView mIvOnlineKDServer;
	private ImageView mIvPreKDServer;

	private ImageView mIvTestH5Server;
	private ImageView mIvOnlineH5Server;
	private ImageView mIvPreH5Server;

	private EditText mEtSelfXQServer;
	private EditText mEtSelfKDServer;
	private EditText mEtSelfH5Server;

	private EditText mEtWebUrl;

	/**
	 * True when the test push image is chosen and false for the online one; the two image views
	 * act as a radio pair driven by this flag.
	 */
	private boolean mBaiduPushEanbled;
	private TestPreferences mTestPreferences;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);

		showTitle(R.string.test_title);

		showRight(R.string.common_save);
		setOnRightListener(new OnRightListener() {

			@Override
			public void onRight() {
				// Only this button runs validation; editing the fields alone never stores
				// anything.
				save();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void initViews() {

		// Created first because each block below reads its initial state from it, and
		// save()/saveConfig reuse the same instance.
		mTestPreferences = new TestPreferences(this);

		mEtWebUrl = (EditText) findViewById(R.id.test_id_web_url);
		mTvWebUrlGo = (TextView) findViewById(R.id.test_id_web_url_go);
		mTvWebUrlGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String webUrl = mEtWebUrl.getText().toString();
				// Does nothing when StringUtil.isBlank reports the text blank; otherwise the text
				// is passed untrimmed as the page address.
				if (!StringUtil.isBlank(webUrl)) {
					IntentManager.goWebActivity(TestActivity.this, webUrl, null);
				}
			}
		});

		TextView tvVersion = (TextView) findViewById(R.id.test_id_version);
		tvVersion.setText(getString(R.string.test_version, AustriaApplication.mAppInfo.getVersionName()));

		TextView tvDate = (TextView) findViewById(R.id.test_id_date);
		tvDate.setText(DateUtil.formatDate(System.currentTimeMillis(), "yyyy/MM/dd"));

		mEtFiddlerIp = (EditText) findViewById(R.id.test_id_fiddler_ip);
		mFiddlerIp = mTestPreferences.getFillderIp();
		mEtFiddlerIp.setText(mFiddlerIp);

		mEtFiddlerPort = (EditText) findViewById(R.id.test_id_fiddler_port);
		mFiddlerPort = mTestPreferences.getFiddlerPort();
		// The port is shown as text, so a stored 8888 appears as "8888"; it is parsed back to a
		// number only in save().
		mEtFiddlerPort.setText(String.valueOf(mFiddlerPort));

		mIvTestBaiduPush = (ImageView) findViewById(R.id.test_id_server_xq_test_push);
		mIvOnlineBaiduPush = (ImageView) findViewById(R.id.test_id_server_xq_online_push);
		mBaiduPushEanbled = mTestPreferences.getTestBaiduPush();
		// Exactly one of the two push images starts selected, whichever way the stored flag
		// points.
		if (mBaiduPushEanbled) {
			mIvTestBaiduPush.setImageResource(R.drawable.common_checkbox_selected);
			mIvOnlineBaiduPush.setImageResource(R.drawable.common_checkbox_unselected);
		}
		else {
			mIvTestBaiduPush.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineBaiduPush.setImageResource(R.drawable.common_checkbox_selected);
		}

		mIvTestBaiduPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaiduPushEanbled = true;
				mIvTestBaiduPush.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineBaiduPush.setImageResource(R.drawable.common_checkbox_unselected);
			}

		});

		mIvOnlineBaiduPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaiduPushEanbled = false;
				mIvTestBaiduPush.setImageResource(R.drawable.common_checkbox_unselected);
				mIvOnlineBaiduPush.setImageResource(R.drawable.common_checkbox_selected);
			}

		});

		mIvTestXQServer = (ImageView) findViewById(R.id.test_id_server_xq_test);
		mIvPreXQServer = (ImageView) findViewById(R.id.test_id_server_xq_pre_online);
		mIvOnlineXQServer = (ImageView) findViewById(R.id.test_id_server_xq_online);
		mEtSelfXQServer = (EditText) findViewById(R.id.test_id_server_xq_self);

		mServerXQType = mTestPreferences.getServerXQType();
		mSelfXQUrl = mTestPreferences.getSelfXQUrl();
		// Paints the images for the stored code, and code 3 unchecks all three so that only the
		// custom text marks the choice. A stored value outside 0-3 matches no branch, which leaves
		// the images as the layout sets them and the self field unfilled. These setText calls run
		// before the watcher below is attached, so loading does not fire it and cannot change
		// mServerXQType.
		if (mServerXQType == 0) {
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfXQServer.setText(mSelfXQUrl);
		}
		else if (mServerXQType == 1) {
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfXQServer.setText(mSelfXQUrl);
		}
		else if (mServerXQType == 2) {
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfXQServer.setText(mSelfXQUrl);
		}
		else if (mServerXQType == 3) {
			mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfXQServer.setText(mSelfXQUrl);
		}

		mIvTestXQServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Picking a preset clears the custom URL. The setText below fires the watcher with
				// empty text, and because the code is no longer 3 the watcher leaves the new
				// choice alone.
				mServerXQType = 0;

				mSelfXQUrl = "";

				mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfXQServer.setText(mSelfXQUrl);
			}
		});

		mIvOnlineXQServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mServerXQType = 1;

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
				mServerXQType = 2;

				mSelfXQUrl = "";

				mIvPreXQServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfXQServer.setText(mSelfXQUrl);
			}
		});

		// Derives the self code from the field's content after trimming. Any non-blank text
		// switches to 3 and unchecks all presets, and emptying the field while on 3 falls back to
		// the test preset 0. For example, typing "h" sets 3, deleting it sets 0 with test checked,
		// and text of only spaces counts as empty. Emptying the field while a preset is chosen
		// changes nothing.
		mEtSelfXQServer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mSelfXQUrl = mEtSelfXQServer.getText().toString().trim();
				int length = mSelfXQUrl.length();
				if (length <= 0) {
					if (mServerXQType == 3) {
						mServerXQType = 0;

						mIvTestXQServer.setImageResource(R.drawable.common_checkbox_selected);
						mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
						mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					}
				}
				else {
					mServerXQType = 3;

					mIvTestXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvOnlineXQServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvPreXQServer.setImageResource(R.drawable.common_checkbox_unselected);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		mIvTestKDServer = (ImageView) findViewById(R.id.test_id_server_kd_test);
		mIvPreKDServer = (ImageView) findViewById(R.id.test_id_server_kd_pre_online);
		mIvOnlineKDServer = (ImageView) findViewById(R.id.test_id_server_kd_online);
		mEtSelfKDServer = (EditText) findViewById(R.id.test_id_server_kd_self);

		// Same scheme as XQ shifted to codes 4-7: 4 test, 5 online, 6 pre-online, 7 custom. Values
		// outside that range leave the images unpainted, as above.
		mServerKDType = mTestPreferences.getServerKDType();
		mSelfKDUrl = mTestPreferences.getSelfKDUrl();
		if (mServerKDType == 4) {
			mIvTestKDServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfKDServer.setText(mSelfKDUrl);
		}
		else if (mServerKDType == 5) {
			mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_selected);
			mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfKDServer.setText(mSelfKDUrl);
		}
		else if (mServerKDType == 6) {
			mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreKDServer.setImageResource(R.drawable.common_checkbox_selected);
			mEtSelfKDServer.setText(mSelfKDUrl);
		}
		else if (mServerKDType == 7) {
			mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfKDServer.setText(mSelfKDUrl);
		}

		// Each preset handler sets its code, blanks the custom URL and field, and checks only its
		// own image. The KD handlers are declared in the order 4, 6, 5.
		mIvTestKDServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mServerKDType = 4;

				mSelfKDUrl = "";

				mIvTestKDServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfKDServer.setText(mSelfKDUrl);
			}
		});

		mIvPreKDServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mServerKDType = 6;

				mSelfKDUrl = "";

				mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreKDServer.setImageResource(R.drawable.common_checkbox_selected);

				mEtSelfKDServer.setText(mSelfKDUrl);
			}
		});

		mIvOnlineKDServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mServerKDType = 5;

				mSelfKDUrl = "";

				mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
				mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_selected);
				mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfKDServer.setText(mSelfKDUrl);
			}
		});

		// Mirrors the XQ watcher, with 7 as the self code and 4 as the fallback when the field
		// empties while on 7.
		mEtSelfKDServer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mSelfKDUrl = mEtSelfKDServer.getText().toString().trim();
				int length = mSelfKDUrl.length();
				if (length <= 0) {
					if (mServerKDType == 7) {
						mServerKDType = 4;

						mIvTestKDServer.setImageResource(R.drawable.common_checkbox_selected);
						mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
						mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);
					}
				}
				else {
					mServerKDType = 7;

					mIvTestKDServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvOnlineKDServer.setImageResource(R.drawable.common_checkbox_unselected);
					mIvPreKDServer.setImageResource(R.drawable.common_checkbox_unselected);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		mIvTestH5Server = (ImageView) findViewById(R.id.test_id_server_h5_test);
		mIvOnlineH5Server = (ImageView) findViewById(R.id.test_id_server_h5_online);
		mIvPreH5Server = (ImageView) findViewById(R.id.test_id_server_h5_pre_online);
		mEtSelfH5Server = (EditText) findViewById(R.id.test_id_server_h5_self);

		// H5 uses 8 test, 9 online, 10 pre-online and 11 custom. The branches test 8, 10, 9, 11 in
		// that order, but each one selects only its own image, so the order does not matter.
		mServerH5Type = mTestPreferences.getServerH5Type();
		mSelfH5Url = mTestPreferences.getSelfH5Url();
		if (mServerH5Type == 8) {
			mIvTestH5Server.setImageResource(R.drawable.common_checkbox_selected);
			mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfH5Server.setText(mSelfH5Url);
		}
		else if (mServerH5Type == 10) {
			mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreH5Server.setImageResource(R.drawable.common_checkbox_selected);
			mEtSelfH5Server.setText(mSelfH5Url);
		}
		else if (mServerH5Type == 9) {
			mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_selected);
			mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfH5Server.setText(mSelfH5Url);
		}
		else if (mServerH5Type == 11) {
			mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);
			mEtSelfH5Server.setText(mSelfH5Url);
		}

		mIvTestH5Server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mServerH5Type = 8;

				mSelfH5Url = "";

				mIvTestH5Server.setImageResource(R.drawable.common_checkbox_selected);
				mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
				mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfH5Server.setText(mSelfH5Url);
			}
		});

		mIvPreH5Server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pre-online H5 choice is code 10, not 9, and it must match the branch in the
				// loading code above.
				mServerH5Type = 10;

				mSelfH5Url = "";

				mIvPreH5Server.setImageResource(R.drawable.common_checkbox_selected);
				mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
				mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfH5Server.setText(mSelfH5Url);
			}
		});

		mIvOnlineH5Server.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mServerH5Type = 9;

				mSelfH5Url = "";

				mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
				mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_selected);
				mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);

				mEtSelfH5Server.setText(mSelfH5Url);
			}
		});

		// Mirrors the XQ watcher, with 11 as the self code and 8 as the fallback when the field
		// empties while on 11.
		mEtSelfH5Server.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mSelfH5Url = mEtSelfH5Server.getText().toString().trim();
				int length = mSelfH5Url.length();
				if (length <= 0) {
					if (mServerH5Type == 11) {
						mServerH5Type = 8;

						mIvTestH5Server.setImageResource(R.drawable.common_checkbox_selected);
						mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
						mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);
					}
				}
				else {
					mServerH5Type = 11;

					mIvTestH5Server.setImageResource(R.drawable.common_checkbox_unselected);
					mIvOnlineH5Server.setImageResource(R.drawable.common_checkbox_unselected);
					mIvPreH5Server.setImageResource(R.drawable.common_checkbox_unselected);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * Persists each field exactly as it stands, without validating, so the values are expected to
	 * have passed through save() first. After the TestPreferences writes it clears
	 * AustriaApplication.mPreferences, the disk cache and the DAO data.
	 */
	public void saveConfig() {
		mTestPreferences.setFiddlerIp(mFiddlerIp);
		mTestPreferences.setFiddlerPort(mFiddlerPort);

		mTestPreferences.setServerXQType(mServerXQType);
		mTestPreferences.setSelfXQUrl(mSelfXQUrl);

		mTestPreferences.setServerKDType(mServerKDType);
		mTestPreferences.setSelfKDUrl(mSelfKDUrl);

		mTestPreferences.setServerH5Type(mServerH5Type);
		mTestPreferences.setSelfH5Url(mSelfH5Url);

		mTestPreferences.setTestBaiduPush(mBaiduPushEanbled);

		AustriaApplication.mPreferences.clear();
		AustriaApplication.mCacheFactory.clearInDisk();
		AustriaApplication.mDaoFactory.clear();
	}

	/**
	 * Checks in the order IP, port, XQ, KD, H5 and returns at the first failure, showing a toast
	 * and focusing the faulty field. Fields read before a failure keep their new values in memory,
	 * but nothing is persisted here. save() never calls saveConfig itself; when all checks pass it
	 * only shows TestSaveDialog.
	 */
	private void save() {
		mFiddlerIp = mEtFiddlerIp.getText().toString().trim();
		// A blank IP is accepted and kept blank; only non-blank text must pass
		// ValidateUtil.isIpAddress.
		if (StringUtil.isNotBlank(mFiddlerIp)) {
			if (!ValidateUtil.isIpAddress(mFiddlerIp)) {
				AustriaUtil.toast(this, R.string.test_save_error_fiddler_ip);
				mEtFiddlerIp.requestFocus();
				return;
			}
		}

		String port = mEtFiddlerPort.getText().toString().trim();
		if (StringUtil.isNotBlank(port)) {
			mFiddlerPort = Integer.parseInt(port);

			// The accepted range is 0 to 65535 inclusive: "8080" passes, while "70000" or "-1"
			// shows the port error.
			if (mFiddlerPort < 0 || mFiddlerPort > 65535) {
				AustriaUtil.toast(this, R.string.test_save_error_fiddler_port);
				mEtFiddlerPort.requestFocus();
				return;
			}
		}
		else {
			// An empty port field falls back to 8888 and skips the range check.
			mFiddlerPort = 8888;
		}

		// The custom URL is re-read and checked only when the self code is chosen. Any other code
		// forces it to "", so text left in a field for a preset group is never stored.
		if (mServerXQType == 3) {
			mSelfXQUrl = mEtSelfXQServer.getText().toString().trim();
			if (!ValidateUtil.isWebUrl(mSelfXQUrl)) {
				AustriaUtil.toast(this, R.string.test_save_error_server_xq_self);
				mEtSelfXQServer.requestFocus();
				return;
			}
		}
		else {
			mSelfXQUrl = "";
		}

		// Same rule for KD with self code 7.
		if (mServerKDType == 7) {
			mSelfKDUrl = mEtSelfKDServer.getText().toString().trim();
			if (!ValidateUtil.isWebUrl(mSelfKDUrl)) {
				AustriaUtil.toast(this, R.string.test_save_error_server_kd_self);
				mEtSelfKDServer.requestFocus();
				return;
			}
		}
		else {
			mSelfKDUrl = "";
		}

		// Same rule for H5 with self code 11.
		if (mServerH5Type == 11) {
			mSelfH5Url = mEtSelfH5Server.getText().toString().trim();
			if (!ValidateUtil.isWebUrl(mSelfH5Url)) {
				AustriaUtil.toast(this, R.string.test_save_error_server_h5_self);
				mEtSelfH5Server.requestFocus();
				return;
			}
		}
		else {
			mSelfH5Url = "";
		}

		// Reached only when every check above passed, so the fields now hold the normalised values
		// that saveConfig writes.
		TestSaveDialog dialog = new TestSaveDialog(this, R.style.common_dialog_style);
		dialog.show();
	}
}
