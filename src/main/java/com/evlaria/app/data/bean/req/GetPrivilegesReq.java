/*
 * Extends BaseRequest and holds order ids, SKU ids and a zone id as strings. Each setter stores
 * its field for the getter and passes the value to add.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

public class GetPrivilegesReq extends BaseRequest {

	private static final long serialVersionUID = 1L;

	private String orderIds;// 订单id
	private String skuIds;// skuids
	private String zoneId;// 地区id

	public String getOrderIds() {
		return orderIds;
	}

	public String getSkuIds() {
		return skuIds;
	}

	/**
	 * @return the zoneId
	 */
	public String getZoneId() {
		return zoneId;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
		add("orderIds", orderIds);
	}

	/**
	 * The SKU ids are sent under the key skuJson, not skuIds.
	 */
	public void setSkuIds(String skuIds) {
		this.skuIds = skuIds;
		add("skuJson", skuIds);
	}

	/**
	 * @param zoneId
	 *            the zoneId to set
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
		add("zoneId", zoneId);
	}
}
