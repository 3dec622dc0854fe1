package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * What a share is about.
 */
public class ShareObj extends BaseBean {

	private static final long serialVersionUID = 1L;

}
