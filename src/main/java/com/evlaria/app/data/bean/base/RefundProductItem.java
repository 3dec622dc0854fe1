/*
 * One product line in a refund: amount as an int, and prices, image URL, sku text, name and id as
 * strings. All are plain fields with accessors; the strings start null and amount starts at 0.
 */
package com.evlaria.app.data.bean.base;

public class RefundProductItem {
    /**
     * amount is a count kept as an int, while price and marketPrice are text, so a total such as
     * amount times price means parsing price first.
     */
    private int amount;
    private String marketPrice;
    private String price;
    private String productImgUrl;
    private String skuStr;
    private String productName;
    private String productId;

    public int getAmount() {
        return amount;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getSkuStr() {
        return skuStr;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuStr(String skuStr) {
        this.skuStr = skuStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
