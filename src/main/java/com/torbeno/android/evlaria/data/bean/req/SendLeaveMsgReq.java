/*
 * Carries a leave-message request: product, order, message content, the current user, a group and
 * a user type. Each setter saves its value and hands it to the inherited add under a key equal to
 * the field name, so only values set through setters reach add.
 */
package com.torbeno.android.evlaria.data.bean.req;

@SuppressWarnings("serial")
public class SendLeaveMsgReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String productId;
	private String orderId;
	private String content;
	// 当前用户id
	private String userId;
	private String groupId;
	/**
	 * Holds the default 0 until setUserType runs, and add sees no "userType" entry before that.
	 */
	private int userType;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
		super.add("orderId", orderId);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		super.add("content", content);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		super.add("userId", userId);
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
		// The type is added as decimal text, so 1 becomes "1".
		super.add("userType", userType+"");
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
		super.add("groupId", groupId);
	}

	/** 商品id */
	public String getProductId() {
		return productId;
	}

	/** 商品id */
	public void setProductId(String productId) {
		this.productId = productId;
		super.add("productId", productId);
	}

}
