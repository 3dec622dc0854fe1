/*
 * Mutable holder for a brief shop summary: image, name, product count, sale count, status and
 * refuse reason. The counts are Strings, not numbers, so comparing or adding them needs parsing by
 * the caller. Every field reads null until its setter is called, because the no-arg constructor
 * assigns nothing.
 */
package com.evlaria.app.data.bean.base;

public class SimpleShopInfo {

    private String image;

    private String name;

    private String productNum;

    private String saleNum;

    /**
     * Stored independently of shopStatus, and nothing here clears it when the status changes.
     */
    private String shopRefuseReason;

    private String shopStatus;

    public SimpleShopInfo() {
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getShopRefuseReason() {
        return shopRefuseReason;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setShopRefuseReason(String shopRefuseReason) {
        this.shopRefuseReason = shopRefuseReason;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

}
