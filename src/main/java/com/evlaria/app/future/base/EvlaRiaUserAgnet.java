/*
 * Builds user agent text from AppInfo. The constructor fixes an open-ended prefix, and getUA
 * closes it, adding a UID part once setUid has given a non-blank id. It also makes an encrypted
 * device string and a JSON UserAgent summary.
 */
package com.evlaria.app.future.base;

import com.google.gson.Gson;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.AppInfo;
import com.evlaria.app.data.bean.base.UserAgent;
import com.evlaria.app.sdk.crypto.RsaCipher;
import com.evlaria.app.sdk.crypto.Base64Util;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.File;

public class EvlaRiaUserAgnet {
    private String mUid;
    private String mUAMore;
    private String mUA;

    public EvlaRiaUserAgnet(AppInfo appInfo) {
        // With model M1, version 2.0, code 20, name 2.0.0 and channel c, this gives " (evlaria;
        // M1; Client/2.0 V/20|2.0.0 channel/c" with no closing parenthesis.
        this.mUA = " (evlaria; " + appInfo.getModel()
                + "; Client/" + appInfo.getVersion()
                + " V/" + appInfo.getVersionCode() + "|" + appInfo.getVersionName()
                + " channel/" + appInfo.getAppChannel();
    }
    public String getDeviceID(AppInfo appInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(" Did/");
        return sb.toString();
    }
    
    public String getDeviceSN(AppInfo appInfo) {
        StringBuilder sb = new StringBuilder();
        try {
            // IMEI, IMSI and MAC are joined with File.separator, then RSA-encrypted and
            // Base64-encoded. If that step fails, the plain joined text is used, and any earlier
            // failure yields an empty string.
            String deviceId = appInfo.getImei() +  File.separator + appInfo.getImsi()
            		+  File.separator + appInfo.getMac();
            try {
            	deviceId = Base64Util.encode(RsaCipher.encrypt(deviceId.getBytes()));
			} catch (Exception e) {
				LogUtil.e("getDeviceID Base64 exception:" + e.getMessage());
			}
            sb.append(deviceId);
        } catch (Exception e) {
            LogUtil.e("getDeviceID exception:" + e.getMessage());
        }
        return sb.toString();
    }

    public String getUA() {
        if (StringUtil.isNotEmpty(mUA)) {
            // With uid 7 the result ends "channel/c UID/7)"; a blank uid adds only the closing
            // parenthesis.
            return StringUtil.isNotBlank(mUid)
                    ? (mUA + " UID/" + mUid + ")") : (mUA + ")");
        }
        return null;
    }
public void setUaMore(AppInfo appInfo){
	
	UserAgent uaM = new UserAgent();
	uaM.setChannel(appInfo.getAppChannel());
	uaM.setDeviceInfo(appInfo.getModel());
	uaM.setPlatform("ANDROID");
	// The user id is set only when a user is cached.
	if(EvlaRiaApplication.mUser != null){
		uaM.setUserId(EvlaRiaApplication.mUser.getUserId());
	}
	uaM.setVersion(""+appInfo.getVersionCode());
	mUAMore=new Gson().toJson(uaM);
}
    public void setUid(String uid) {
        mUid = uid;
    }
}
