package com.evlaria.app.sdk.core.anlysis;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class HotSpot extends BaseBean {

    private String spotKey = null;

    private String spotValue = null;
}
