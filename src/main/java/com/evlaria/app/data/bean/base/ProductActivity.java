package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * An activity a product takes part in.
 */
public class ProductActivity extends BaseBean {

	private static final long serialVersionUID = 1L;

}
