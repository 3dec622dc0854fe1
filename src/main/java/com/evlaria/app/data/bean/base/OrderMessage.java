/*
 * Holds a message about an order: its text, its creation time, a group id, and the order and user
 * it belongs to.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A message about an order in the chat.
 */
public class OrderMessage extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Creation time as a long, 0 until setCreatedAt is called.
	 */
	private long createdAt;
	private String groupId;
	/**
	 * The order and user ids have setters but no getters in this class.
	 */
	private String orderId;
	private String userId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
