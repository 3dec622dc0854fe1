/*
 * Abstract base for the signed requests. Its constructor stamps each instance with the current
 * time, a key derived from that time, and the app's version name. Each of these goes through its
 * setter, so it is both held in a field and passed to add.
 */
package com.torbeno.android.evlaria.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.utils.MD5Util;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public abstract class BaseXQReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    private String timestamp;
    private String key;
    private String versionName;
    private String spm;
    
    public BaseXQReq() {
        String t = String.valueOf(System.currentTimeMillis());
        // request signature: MD5 of the signing key followed by the timestamp
        String k = MD5Util.getStringMD5("YOUR_SIGN_KEY" + t);
        // Reads a static application field, so AustriaApplication.mAppInfo must be set before any
        // subclass is constructed, or this line throws NullPointerException.
        String v = AustriaApplication.mAppInfo.getVersionName();
        
        // t must exist before k, since k is computed from it. A request kept and sent later still
        // carries its construction time and the key made from it.
        setTimestamp(t);
        setKey(k);
        setVersionName(v);
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        add("key", key);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        add("t", timestamp);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        add("version", versionName);
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
        add("spm", spm);
    }
}
