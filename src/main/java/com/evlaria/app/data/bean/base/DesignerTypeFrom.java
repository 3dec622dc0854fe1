/*
 * Wraps a list of Tag objects; the getter returns that list itself, or null.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * A group of designer tags.
 */
public class DesignerTypeFrom extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Tag> tags;

	public List<Tag> getTags() {
		return tags;
	}
}
