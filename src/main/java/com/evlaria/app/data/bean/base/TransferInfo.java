/*
 * Carries navigation data: a destination page, whether to stay in the app, whether login is
 * needed, a root tab index, an spm string and a map of string parameters. The flags and the tab
 * index are strings, not booleans or ints, so callers must compare or parse them. It only holds
 * values and makes no navigation decision itself.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.Map;

/**
 * Desc 跳转时的兼容类
 */
public class TransferInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Held as text. Boolean.parseBoolean, for example, reads null and any value other than "true"
     * (ignoring case) as false.
     */
    private String isInApp;
    private String isNeedLogin;
    private String destinationPage;
    /**
     * Integer.parseInt on this value throws NumberFormatException when it is null or not a number.
     */
    private String rootPageTabIndex;
    /**
     * 做事件集合用的SPM
     */
    private String spm;
    /**
     * Stays null until set, and the setter keeps the caller's map reference.
     */
    private Map<String, String> param;

    public String getDestinationPage() {
        return destinationPage;
    }

    public String getIsInApp() {
        return isInApp;
    }

    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public String getRootPageTabIndex() {
        return rootPageTabIndex;
    }

    public String getSpm() {
        return spm;
    }

    public void setDestinationPage(String destinationPage) {
        this.destinationPage = destinationPage;
    }

    public void setIsInApp(String isInApp) {
        this.isInApp = isInApp;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }

    public void setRootPageTabIndex(String rootPageTabIndex) {
        this.rootPageTabIndex = rootPageTabIndex;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }
}
