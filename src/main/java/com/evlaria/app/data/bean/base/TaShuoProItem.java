/*
 * Holds a product's ID, title, image URL and two prices, market and original, all as strings with
 * plain accessors and no logic.
 */
package com.evlaria.app.data.bean.base;

public class TaShuoProItem {

    private String id;
    /**
     * Both prices are text, so comparing them needs parsing, for example new
     * BigDecimal("9.90").compareTo(new BigDecimal("12.00")) gives -1.
     */
    private String marketPrice;
    private String originalPrice;
    private String ProductImgUrl;
    private String title;

    public String getId() {
        return id;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getProductImgUrl() {
        return ProductImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductImgUrl(String productImgUrl) {
        // The field name starts with a capital letter and the parameter differs only in case, so
        // the plain assignment reaches the field without this.
        ProductImgUrl = productImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
