package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

/**
 * One page of product comments with their total.
 */
public class CommentList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<Comment> comments;
	private int total;

	public List<Comment> getComments() {
		return comments;
	}

	public int getTotal() {
		return total;
	}
}
