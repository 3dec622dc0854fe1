/*
 * Builds a plain-text diagnostics report and shows it in one TextView. init gathers the channel
 * meta value, several network readings, app info, the getService text and the device ID into a
 * string. It then appends the parsed R.xml.spm resource and stores the result in info. initViews
 * reads info into the text view, so the text is complete only if init has run before initViews.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.NetworkUtil;
import com.evlaria.app.R;
import com.evlaria.app.anlysis.SpmXmlUtils;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseXQActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

public class DeviceInfoActivity extends BaseXQActivity{
    private TextView mDeviceInfo = null;
    private TextView mDeviceTitle = null;
    private String info;

    /**
     * Gets the connectivity and telephony services, but returns only the buffer's contents, and
     * nothing is appended to the buffer here.
     */
    private String getService(){
        StringBuffer buffer = new StringBuffer();
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        return buffer.toString();
    }
    @Override
    protected void init() {
        super.init();

        StringBuffer buffer = new StringBuffer();
        // Each piece is appended with its own label and separated by "\n", so the report reads one
        // item per line.
        buffer.append("meta:"+EvlaRiaUtil.getMetaValue(this, "XQ_CHANNEL")+"\n");
        buffer.append("网络信息：")
                .append(NetworkUtil.getActiveNetworkInfo(getApplicationContext()))
                .append("\n网络Proxy：")
                .append(NetworkUtil.getNetworkProxy(getApplicationContext()))
                .append("\n网络类型：")
                .append(NetworkUtil.getNetworkType(getApplicationContext()).getValue())
                .append("\n网络运营商：")
                .append(NetworkUtil.getOperatorType(getApplicationContext()).getValue())
                .append("\n网络是否可用：")
                .append(NetworkUtil.isNetAvailable(getApplicationContext()))
                .append("\napp info：")
                .append(EvlaRiaUtil.getAppInfo(getApplicationContext()))
                .append("\nTelephony info：")
                .append(getService())
                .append("\n deviceID:" + EvlaRiaApplication.getInstance().getDeviceID());
        info = buffer.toString();
        //加入spm
        XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.spm);
        // The parsed spm object is appended through its toString() straight after the device ID,
        // with no separator or label.
        Object spm = SpmXmlUtils.parse(xmlResourceParser);
        info += (spm.toString());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_device_info);

    }

    @Override
    protected void initViews() {
        mDeviceInfo = (TextView)findViewById(R.id.device_info_text);
        mDeviceInfo.setText(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
