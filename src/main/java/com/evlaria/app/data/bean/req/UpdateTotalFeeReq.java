/*
 * Carries four string inputs for a fee update request and adds each one to the inherited
 * parameters as soon as its setter runs. No value is checked for null or blank before it is added.
 */
package com.evlaria.app.data.bean.req;

public class UpdateTotalFeeReq extends BaseXQReq {
    private static final long serialVersionUID = 1L;

    private String couponIds;
    private String extUid;
    private String skuIds;
    private String zoneId;


    public String getCouponIds() {
        return couponIds;
    }


    public String getExtUid() {
        return extUid;
    }


    public String getSkuIds() {
        return skuIds;
    }


    public String getZoneId() {
        return zoneId;
    }


    public void setCouponIds(String couponIds) {
        this.couponIds = couponIds;
        // The key differs from the field: couponIds goes out as couponsJson.
        add("couponsJson", couponIds);
    }


    public void setExtUid(String extUid) {
        this.extUid = extUid;
        add("extUid", extUid);
    }


    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
        // skuIds is sent under skuJson, and the string is passed exactly as the caller built it.
        add("skuJson", skuIds);
    }


    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
        add("zoneId", zoneId);
    }

}
