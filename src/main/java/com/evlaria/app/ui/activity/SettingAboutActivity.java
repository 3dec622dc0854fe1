/*
 * About screen that shows the installed version name and runs a silent upgrade check on open,
 * which shows or hides the new-version marker. Rows open feedback, a help web page, the dialer
 * with the service number, a manual upgrade check, and the app's store page. The manual check
 * shows a waiting dialog, then either an update dialog or an up-to-date toast. Both checks store
 * their request in mUpdateFuture, which onDestroy cancels.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.data.enums.EOsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.AppUpdateDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

/**
 * @description: 关于我们
 * 
 */
public class SettingAboutActivity extends BaseTopActivity {

	TextView mNewVersionText;

	/**
	 * tel: URI used with ACTION_DIAL, which opens the dialer with the number filled in rather than
	 * placing the call.
	 */
	private String mServiceTel	= "tel:4000000000" ;
	/**
	 * Holds whichever upgrade check started last. Only that one is cancelled in onDestroy.
	 */
	private AgnettyFuture mUpdateFuture ;
	
	/**
	 * Silent check: it shows no dialog and no toast. The marker is visible only when the reply
	 * carries UpdateInfo. onNetUnavaiable is overridden without calling super, so no base-listener
	 * handling runs for a missing network.
	 */
	private void checkVersion() {
		mUpdateFuture=EvlaRiaApplication.mEvlaRiaFuture.checkUpgrade(EvlaRiaUtil.getVersionCode(this), EOsType.ANDROID.toString(),
				EvlaRiaApplication.mAppInfo.getAppChannel(), new EvlaRiaFutureListener(this) {
			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				UpdateInfo info = (UpdateInfo) result.getAttach();
				if (info != null) {
					mNewVersionText.setVisibility(View.VISIBLE);
				} else {
					mNewVersionText.setVisibility(View.GONE);

				}
			}
		});
	}



	
	/**
	 * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY. The
	 * store intent is started only then, so a device with no store app does not throw
	 * ActivityNotFoundException.
	 */
	public static boolean judge(Context context, Intent intent) {
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities == null || activities.size() <= 0)
			return false;
		return true;
	}
	
	
	/**
	 * Manual check. The dialog opens in onStart and is cancelled on no-network, exception and
	 * completion, so it never stays on screen. A non-null UpdateInfo opens AppUpdateDialog;
	 * otherwise a toast says the app is up to date.
	 */
	private void updateVersion() {
		final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.setting_check_version_tip));
		mUpdateFuture=EvlaRiaApplication.mEvlaRiaFuture.checkUpgrade(EvlaRiaUtil.getVersionCode(this), EOsType.ANDROID.toString(),
				EvlaRiaApplication.mAppInfo.getAppChannel(), new EvlaRiaFutureListener(this) {
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						dialog.cancel();
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						UpdateInfo info = (UpdateInfo) result.getAttach();
						if (info != null) {
							new AppUpdateDialog(SettingAboutActivity.this, info, R.style.common_dialog_style).show();
						} else {
							EvlaRiaUtil.toast(SettingAboutActivity.this, R.string.setting_update_top_version);
						}
					}
				});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.setting_about);
	}

	@Override
	protected void initViews() {
	
		findViewById(R.id.setting_about_id_feedback).setOnClickListener(this);
		findViewById(R.id.setting_about_id_contact).setOnClickListener(this);
		findViewById(R.id.setting_about_id_checkout).setOnClickListener(this);
		findViewById(R.id.setting_about_id_help).setOnClickListener(this);
		findViewById(R.id.setting_about_id_market_comments).setOnClickListener(this);
		
		mNewVersionText = (TextView) findViewById(R.id.setting_about_id_new_version);

		TextView textView = (TextView) findViewById(R.id.about_id_app_version);
		textView.setText(getString(R.string.about_app_version, EvlaRiaApplication.mAppInfo.getVersionName()));
		// Runs after mNewVersionText is bound, because the callback sets its visibility.
		checkVersion();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Uri uri;
		switch (v.getId()) {
		case R.id.setting_about_id_feedback:
			IntentManager.goSuggestActivity(this);
			break;
		case R.id.setting_about_id_help:
			IntentManager.goWebActivity(this, "http://www.shop.example/html/userhelp/h5_userhelp.html", "示例用户帮助");
			break;
		case R.id.setting_about_id_contact:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(mServiceTel));
			startActivity(intent);
			break;
		
		case R.id.setting_about_id_checkout:
			updateVersion();
			break;
		case R.id.setting_about_id_market_comments:
			// Points the store at this app's own package name.
			uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
			if (judge(this, goMarket)) {
				// NEW_TASK makes the store open in its own task rather than on top of this screen.
				goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(goMarket);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mUpdateFuture!=null){
			mUpdateFuture.cancel() ;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
