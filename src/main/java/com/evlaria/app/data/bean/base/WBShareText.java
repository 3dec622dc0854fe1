package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The text a weibo share shows.
 */
public class WBShareText extends BaseBean {

	private static final long serialVersionUID = 1L;

}
