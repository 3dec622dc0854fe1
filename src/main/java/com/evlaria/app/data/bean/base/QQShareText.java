package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * The text a QQ share shows.
 */
public class QQShareText extends BaseBean {

	private static final long serialVersionUID = 1L;

}
