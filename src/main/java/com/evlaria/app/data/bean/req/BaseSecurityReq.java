/*
 * Base for secure-type requests: the constructor fills device model, OS name, OS version, app
 * version and a timestamp through setters that each store the field and put the value into the
 * inherited request parameters. getValueMap copies the inherited urlParams into a new map, and
 * toJson serializes that copy with a Gson instance created on first use.
 */
package com.evlaria.app.data.bean.req;

import com.google.gson.Gson;
import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.utils.ServiceTime;
import com.evlaria.app.data.bean.base.AppInfo;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Secure类请求的基类。
 */
public class BaseSecurityReq extends BaseRequest{
    private static final long serialVersionUID = 1L;

    /**
     * Created lazily in toJson and reused by later calls on the same instance.
     */
    protected Gson mGson;

    private String deviceModel;
    private String os;
    private String osVersion;
    private Integer appVersion;
    private Long timestamp;

    public BaseSecurityReq() {
        super();
        // Reads app info through the application singleton, so the application must be set up
        // before any request is built.
        AppInfo appInfo = EvlaRiaUtil.getAppInfo(EvlaRiaApplication.getInstance());
        this.setDeviceModel(appInfo.getModel());
        // The OS name is fixed to "ANDROID" for every request.
        this.setOs("ANDROID");
        this.setOsVersion(appInfo.getOsVersion());
        this.setAppVersion(appInfo.getVersionCode());
        // The timestamp comes from ServiceTime.getServiceTimeMillis, unlike BaseXQReq, which uses
        // System.currentTimeMillis.
        this.setTimestamp(ServiceTime.getServiceTimeMillis());
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Map<String, String> getValueMap() {
        Map<String, String> valueMap = null;
        // With no urlParams the method returns null, not an empty map.
        if (this.urlParams == null) {
            valueMap = null;
        } else {
            valueMap = new HashMap<String, String>();
            // Each entry is copied into a fresh HashMap, so changes to the returned map do not
            // reach urlParams.
            for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
                valueMap.put(entry.getKey(), entry.getValue());
            }
        }
        return valueMap;
    }

    public void setAppVersion(final Integer appVersion) {
        this.appVersion = appVersion;
        // String.valueOf on a null Integer yields "null", so an unset version is put as that text.
        this.put("appVersion", String.valueOf(appVersion));
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
        this.put("deviceModel", deviceModel);
    }

    public void setOs(final String os) {
        this.os = os;
        this.put("os", os);
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
        this.put("osVersion", osVersion);
    }
    
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
        this.put("timestamp", String.valueOf(timestamp));
    }

    public String toJson() {

        if (this.mGson == null) {
            this.mGson = new Gson();
        }

        // Gson renders a null map as the text "null", so a request without urlParams serializes to
        // that word.
        return this.mGson.toJson(this.getValueMap());
    }
}
