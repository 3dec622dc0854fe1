package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A product of the 11.11 share.
 */
public class ShareProduct_1111 extends BaseBean {

	private static final long serialVersionUID = 1L;

}
