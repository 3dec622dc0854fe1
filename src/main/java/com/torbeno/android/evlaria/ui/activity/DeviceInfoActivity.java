/*
 * Builds one text block describing the device's network state, application info and device ID,
 * then shows it on screen. init collects the text before initViews puts it into the text view, so
 * the view shows what was read at creation and does not refresh later. The result of parsing the
 * spm XML resource is appended at the end with no line break in front.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseXQActivity;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.anlysis.SpmXmlUtils;
import com.evlaria.app.R;

public class DeviceInfoActivity extends BaseXQActivity {

	private TextView mDeviceInfo = null;
	private String info;

	@Override
	protected void init() {
		super.init();
		StringBuffer sb = new StringBuffer();
		sb.append("网络信息：");
		// Every value is read through the application context and appended after its label, each
		// new label starting on its own line.
		sb.append(NetworkUtil.getActiveNetworkInfo(getApplicationContext()));
		sb.append("\n网络Proxy：");
		sb.append(NetworkUtil.getNetworkProxy(getApplicationContext()));
		sb.append("\n网络类型：");
		sb.append(NetworkUtil.getNetworkType(getApplicationContext()).getValue());
		sb.append("\n网络运营商：");
		sb.append(NetworkUtil.getOperatorType(getApplicationContext()).getValue());
		sb.append("\n网络是否可用：");
		sb.append(NetworkUtil.isNetAvailable(getApplicationContext()));
		sb.append("\napp info：");
		sb.append(AustriaUtil.getAppInfo(getApplicationContext()));
		sb.append("\nTelephony info：");
		sb.append(getService());
		sb.append("\n deviceID:");
		sb.append(AustriaApplication.getInstance().getDeviceID());
		info = sb.toString();
		// The parsed result's toString output is joined directly onto the last line of the device
		// text.
		info += SpmXmlUtils.parse(getResources().getXml(R.xml.spm)).toString();
	}

	private String getService(){
		ConnectivityManager connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return "";
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_device_info);
	}

	@Override
	protected void initViews() {
		mDeviceInfo = (TextView) findViewById(R.id.device_info_text);
		// info was filled in init, so this depends on init running before initViews.
		mDeviceInfo.setText(info);
	}
}
