/*
 * Bean extending BaseBean that exposes a spot value and a time, with no setters of its own.
 */
package com.evlaria.app.sdk.core.anlysis;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class HotSpot extends BaseBean {

    private String spotKey = null;

    private String spotValue = null;

    private long time = 0;

    public String getSpot() {
        return spotValue;
    }

    public long getTime() {
        return time;
    }
}
