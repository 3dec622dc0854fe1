/*
 * Wraps one string value and exposes it as an int.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * @功能描述 默认类型
 */
public class DetaultType  extends BaseBean {
    
    private static final long serialVersionUID = 1L;
    private String data;
    /**
     * Parses on every call: "7" gives 7, while null or non-numeric text throws
     * NumberFormatException.
     */
    public int getData() {
        return Integer.parseInt(data);
    }
    public void setData(String data) {
        this.data = data;
    }
    
}
