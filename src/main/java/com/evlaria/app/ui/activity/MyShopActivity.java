/*
 * Screen with one button that asks the server, through checkKKKDApp, for an UpdateInfo describing
 * an app package. A waiting dialog covers the request. If the reply carries a URL,
 * handleUpdateInfo installs an APK already stored under a name derived from that URL when its MD5
 * matches. Otherwise it opens KKKDDownloadDialog with the same UpdateInfo.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.sdk.utils.PackageUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.UpdateInfo;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.KKKDDownloadDialog;
import com.evlaria.app.ui.dialog.WaitingDialog;

import java.io.File;

@SuppressWarnings("unused")
public class MyShopActivity extends BaseTopActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_my_shop);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.my_shop_title);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.my_shop_id_down_kkkd).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.my_shop_id_down_kkkd:
				checkKkkdApp();
				break;
			default:
				break;
		}
	}
	
	private void checkKkkdApp() {
		// The dialog opens in onStart and is cancelled in each of onComplete, onException and
		// onNetUnavaiable, so every outcome closes it.
		final WaitingDialog dialog = new WaitingDialog(this, getString(R.string.common_loading_tip));
		attachDestroyFutures(
				EvlaRiaApplication.mEvlaRiaFuture.checkKKKDApp(
						new EvlaRiaFutureListener(this) {
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								dialog.show();
							}
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								dialog.cancel();
								// A reply without an attachment only closes the dialog.
								if (null != result.getAttach()) {
									UpdateInfo ui = (UpdateInfo)result.getAttach();
									handleUpdateInfo(ui);
								}
							}
							public void onException(AgnettyResult result) {
								super.onException(result);
								dialog.cancel();
							}
							
							public void onNetUnavaiable(AgnettyResult result) {
								super.onNetUnavaiable(result);
								dialog.cancel();
							}
						}));
	}
	
	final void handleUpdateInfo(UpdateInfo ui) {
		String url = ui.getUrl();
		// A blank URL ends the method with no install and no dialog.
		if (StringUtil.isNotBlank(url)) {
			// The file name is the MD5 of the URL plus ".apk", so the same URL always maps to the
			// same local path and a prior download can be found again.
			String filePath = StorageUtil.createFilePath(this, MD5Util.getStringMD5(url)+".apk");
			File dest = new File(filePath);
			// The stored file is installed only if it exists and its MD5 equals the one in
			// UpdateInfo. A missing or mismatched file leads to the download dialog instead.
			if (dest.exists() && MD5Util.getFileMD5(filePath).equals(ui.getMd5())) {
				PackageUtil.installApk(this, filePath);
			} else {
				new KKKDDownloadDialog(this, ui, R.style.common_dialog_style).show();
			}
		}
	}
}
