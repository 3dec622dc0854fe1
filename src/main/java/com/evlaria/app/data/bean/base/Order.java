/*
 * Holds one order as a flat record: identifiers, status, phones, shop, logistics, address, line
 * items, fees and many times, most kept both as a long and as a preformatted string. No method
 * derives one field from another; each setter overwrites one field and each getter returns it as
 * stored. A caller that changes a time or a fee must update its paired string or total itself.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class Order {
	private String id;
	private String orderNo;
	/**
	 * status and statusStr are separate strings; setting one leaves the other unchanged, so a
	 * caller must keep them in step.
	 */
	private String status;
	private String statusStr;
	private String addressDetails;
	private String buyerPhone;
	private String sellerPhone;
	private String type;
	private String logisticsCompany;
	private String logisticsChar;
	private String logisticsOrderNo;
	private String shopId;
	private String shopName;
	private String xqSellerId;
	/**
	 * autoCancelledAt is a String while autoSignedAt is a long, so the two cannot be compared
	 * without a conversion.
	 */
	private String autoCancelledAt;
	/**
	 * The two Surplus strings are stored as given; nothing here recomputes them as time passes.
	 */
	private String autoCancelledSurplusStr;
	private String autoSignedSurplusStr;
	/** 是否可以评论 */
	private boolean commentable;

	/**
	 * Both nested objects are null until set, and their getters return them without a null check.
	 */
	private OrderAddress orderAddress;
	private WeiXinInfo platFormWeixin;
	/**
	 * Selection flag that starts false and is independent of status.
	 */
	private boolean isSelect = false;
	private long autoSignedAt;

	/**
	 * totalAmount is an int count kept apart from the fees; it is not checked against the size of
	 * orderItems.
	 */
	private int totalAmount;
	private int defDelayDate;
	/**
	 * The four fees are stored independently: totalFee is not computed from the others, so after
	 * setGoodsFee(100.0), setDiscountFee(10.0) and setLogisticsFee(5.0), getTotalFee still returns
	 * whatever was last passed to setTotalFee, not 95.0.
	 */
	private double goodsFee;
	private double discountFee;
	private double logisticsFee;
	private double totalFee;

	/**
	 * Each Str field is a separate string beside its long counterpart; setPaidAt, for example,
	 * leaves paidAtStr untouched.
	 */
	private String autoSignedAtStr;
	private String paidAtStr;
	private String closedAtStr;
	private String signedAtStr;
	private String createdAtStr;
	private String cancelledAtStr;
	private String shippedAtStr;

	/**
	 * Times are plain longs with no unit enforced here; one that is never set reads as zero.
	 */
	private long paidAt;
	private long shippedAt;

	/** 是否显示退款按钮 */
	private boolean showRefundBtn = false;

	private long signedAt;

	private long closedAt;

	/** 订单创建时间 */
	private long createdAt;

	private long cancelledAt;

	/**
	 * Null until set, and getOrderItems returns the held list itself, so changes made through it
	 * are seen by this order.
	 */
	private List<OrderItem> orderItems;

	/**
	 * These four fields have getters but no setters, and this class gives no way to change them
	 * from their defaults of zero and null.
	 */
	private long latestSignAt;
	private long succeedAt;
	private long refundAt;
	private String contact;

	public long getLatestSignAt() {
		return latestSignAt;
	}

	public long getSucceedAt() {
		return succeedAt;
	}

	public long getRefundAt() {
		return refundAt;
	}

	public String getContact() {
		return contact;
	}

	public String getAddressDetails() {
		return addressDetails;
	}

	public String getAutoCancelledAt() {
		return autoCancelledAt;
	}

	public String getAutoCancelledSurplusStr() {
		return autoCancelledSurplusStr;
	}

	public long getAutoSignedAt() {
		return autoSignedAt;
	}

	public String getAutoSignedAtStr() {
		return autoSignedAtStr;
	}

	public String getAutoSignedSurplusStr() {
		return autoSignedSurplusStr;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public long getCancelledAt() {
		return cancelledAt;
	}

	public String getCancelledAtStr() {
		return cancelledAtStr;
	}

	public long getClosedAt() {
		return closedAt;
	}

	public String getClosedAtStr() {
		return closedAtStr;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public String getCreatedAtStr() {
		return createdAtStr;
	}


	public int getDefDelayDate() {
		return defDelayDate;
	}

	public double getDiscountFee() {
		return discountFee;
	}

	public double getGoodsFee() {
		return goodsFee;
	}

	public String getId() {
		return id;
	}

	public String getLogisticsChar() {
		return logisticsChar;
	}

	public String getLogisticsCompany() {
		return logisticsCompany;
	}

	public double getLogisticsFee() {
		return logisticsFee;
	}

	public String getLogisticsOrderNo() {
		return logisticsOrderNo;
	}

	public OrderAddress getOrderAddress() {
		return orderAddress;
	}

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public long getPaidAt() {
		return paidAt;
	}

	public String getPaidAtStr() {
		return paidAtStr;
	}

	public WeiXinInfo getPlatFormWeixin() {
		return platFormWeixin;
	}

	public String getSellerPhone() {
		return sellerPhone;
	}

	public long getShippedAt() {
		return shippedAt;
	}

	public String getShippedAtStr() {
		return shippedAtStr;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public long getSignedAt() {
		return signedAt;
	}

	public String getSignedAtStr() {
		return signedAtStr;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public String getType() {
		return type;
	}

	public String getXqSellerId() {
		return xqSellerId;
	}

	/**
	 * commentable and showRefundBtn are stored flags; neither is derived from status, so a caller
	 * must set them alongside it.
	 */
	public boolean isCommentable() {
		return commentable;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public boolean isShowRefundBtn() {
		return showRefundBtn;
	}

	public void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}

	public void setAutoCancelledAt(String autoCancelledAt) {
		this.autoCancelledAt = autoCancelledAt;
	}

	public void setAutoCancelledSurplusStr(String autoCancelledSurplusStr) {
		this.autoCancelledSurplusStr = autoCancelledSurplusStr;
	}

	/**
	 * Sets only the long; autoSignedAtStr and autoSignedSurplusStr keep their old values.
	 */
	public void setAutoSignedAt(long autoSignedAt) {
		this.autoSignedAt = autoSignedAt;
	}

	public void setAutoSignedAtStr(String autoSignedAtStr) {
		this.autoSignedAtStr = autoSignedAtStr;
	}

	public void setAutoSignedSurplusStr(String autoSignedSurplusStr) {
		this.autoSignedSurplusStr = autoSignedSurplusStr;
	}

	public void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public void setCancelledAt(long cancelledAt) {
		this.cancelledAt = cancelledAt;
	}

	public void setCancelledAtStr(String cancelledAtStr) {
		this.cancelledAtStr = cancelledAtStr;
	}

	public void setClosedAt(long closedAt) {
		this.closedAt = closedAt;
	}

	public void setClosedAtStr(String closedAtStr) {
		this.closedAtStr = closedAtStr;
	}

	public void setCommentable(boolean commentable) {
		this.commentable = commentable;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreatedAtStr(String createdAtStr) {
		this.createdAtStr = createdAtStr;
	}

	public void setDefDelayDate(int defDelayDate) {
		this.defDelayDate = defDelayDate;
	}

	public void setDiscountFee(double discountFee) {
		this.discountFee = discountFee;
	}

	public void setGoodsFee(double goodsFee) {
		this.goodsFee = goodsFee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogisticsChar(String logisticsChar) {
		this.logisticsChar = logisticsChar;
	}

	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

	public void setLogisticsFee(double logisticsFee) {
		this.logisticsFee = logisticsFee;
	}

	public void setLogisticsOrderNo(String logisticsOrderNo) {
		this.logisticsOrderNo = logisticsOrderNo;
	}

	public void setOrderAddress(OrderAddress orderAddress) {
		this.orderAddress = orderAddress;
	}

	/**
	 * Stores the given list reference as is, null included, and updates neither totalAmount nor
	 * any fee.
	 */
	public void setOrderItems(List<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPaidAt(long paidAt) {
		this.paidAt = paidAt;
	}

	public void setPaidAtStr(String paidAtStr) {
		this.paidAtStr = paidAtStr;
	}

	public void setPlatFormWeixin(WeiXinInfo platFormWeixin) {
		this.platFormWeixin = platFormWeixin;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSellerPhone(String sellerPhone) {
		this.sellerPhone = sellerPhone;
	}

	public void setShippedAt(long shippedAt) {
		this.shippedAt = shippedAt;
	}

	public void setShippedAtStr(String shippedAtStr) {
		this.shippedAtStr = shippedAtStr;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShowRefundBtn(boolean showRefundBtn) {
		this.showRefundBtn = showRefundBtn;
	}

	public void setSignedAt(long signedAt) {
		this.signedAt = signedAt;
	}

	public void setSignedAtStr(String signedAtStr) {
		this.signedAtStr = signedAtStr;
	}

	/**
	 * Accepts any string, null included; statusStr, commentable and showRefundBtn are not updated
	 * to match.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Overwrites the total directly, without checking it against goodsFee, discountFee and
	 * logisticsFee.
	 */
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setXqSellerId(String xqSellerId) {
		this.xqSellerId = xqSellerId;
	}


}
