package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The text a weixin share shows.
 */
public class WXShareText extends BaseBean {

	private static final long serialVersionUID = 1L;

}
