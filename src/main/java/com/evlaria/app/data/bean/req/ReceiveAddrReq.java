/*
 * Address request built on BaseRequest whose nine setters each store the field and record it with
 * add under the field's name, with booleans as "true" or "false". Getters only read the fields, so
 * the two booleans read false until set, and nothing is recorded for them before their setters
 * run.
 */
package com.evlaria.app.data.bean.req;

import com.torbeno.android.sdk.base.bean.BaseRequest;

/**
 * 添加与修改收货地址
 */
public class ReceiveAddrReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 用户ID
     */
    private String            userId;

    /**
     * Id
     */
    private String            id;

    /**
     * 地址
     */
    private String            street;

    /**
     * 电话
     */
    private String            phone;

    /**
     * 收货人
     */
    private String            consignee;

    /**
     * 邮政编码
     */
    private String            zipcode;

    /**
     * 区域ID
     */
    private String            zoneId;

    /**
     * 是否设为常用
     */
    private boolean           common;

    /**
     * 是否默认
     */
    private boolean           isDefault;

    public String getConsignee() {
        return consignee;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getStreet() {
        return street;
    }

    public String getUserId() {
        return userId;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getZoneId() {
        return zoneId;
    }

    public boolean isCommon() {
        return common;
    }

    /**
     * This getter and setDefault name the property default, while the recorded key is isDefault.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setCommon(boolean common) {
        this.common = common;
        // common + "" gives "true" or "false".
        this.add("common", common + "");
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
        this.add("consignee", consignee);
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        this.add("isDefault", isDefault + "");
    }

    public void setId(String id) {
        this.id = id;
        // id is recorded like every other field; no branch in this class depends on whether it is
        // set.
        this.add("id", id);
    }

    public void setPhone(String phone) {
        this.phone = phone;
        this.add("phone", phone);
    }

    public void setStreet(String street) {
        this.street = street;
        this.add("street", street);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.add("userId", userId);
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
        this.add("zipcode", zipcode);
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
        // zoneId is a string, so a numeric zone id must be passed in already as text.
        this.add("zoneId", zoneId);
    }

}
