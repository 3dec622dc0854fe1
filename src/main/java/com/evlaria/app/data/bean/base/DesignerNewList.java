/*
 * Wraps one page of designer entries in a content list, which the getter returns as is.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of designers.
 */
public class DesignerNewList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<DesignerRecommend> content;

	public List<DesignerRecommend> getContent() {
		return content;
	}
}
