/*
 * Wraps a list of RecommendProduct items. The field starts as an empty ArrayList, so
 * getRevelentList returns non-null until setRevelentList is given null.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendProductWrapper extends BaseBean{
	private static final long serialVersionUID = 1L;
	private List<RecommendProduct> revelentList = new ArrayList<RecommendProduct>();
	public List<RecommendProduct> getRevelentList() {
		return revelentList;
	}

	public void setRevelentList(List<RecommendProduct> revelentList) {
		this.revelentList = revelentList;
	}
}
