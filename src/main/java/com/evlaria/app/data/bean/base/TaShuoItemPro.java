package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product tagged in a post.
 */
public class TaShuoItemPro extends BaseBean {

	private static final long serialVersionUID = 1L;

}
