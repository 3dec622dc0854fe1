/*
 * Request body for releasing a product, extending BaseBodyReq with the category, id, title, serial
 * number, images, detail items, SKU list and SKU spec mapping. Fields are filled through plain
 * setters. toString renders the whole object as JSON with Gson, which also includes fields
 * inherited from BaseBodyReq.
 */
package com.evlaria.app.data.bean.base;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SellerReleaseProduct extends BaseBodyReq {

    /**
     * 分类ID
     */
    private String categoryId;

    /**
     * 商品详情数据
     */
    private ArrayList<ProductDetailItem> detailItems;

    /**
     * 商品ID
     */
    private String id;

    /**
     * 商品图片
     */
    private ArrayList<String> imgs;

    /**
     * 发布类型
     */
    private int releaseType;

    /**
     * 商品编号
     */
    private String serialNum;

    /**
     * Each Sku entry and each SkuSpec in skuMapping is kept as given. This class does not check
     * that the two lists match in size or content.
     */
    private ArrayList<Sku> sku;

    private ArrayList<SkuSpec> skuMapping;

    /**
     * 商品名称
     */
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<ProductDetailItem> getDetailItems() {
        return detailItems;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public ArrayList<Sku> getSku() {
        return sku;
    }

    public ArrayList<SkuSpec> getSkuMapping() {
        return skuMapping;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDetailItems(ArrayList<ProductDetailItem> detailItems) {
        this.detailItems = detailItems;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSku(ArrayList<Sku> sku) {
        this.sku = sku;
    }

    public void setSkuMapping(ArrayList<SkuSpec> skuMapping) {
        this.skuMapping = skuMapping;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds a new Gson instance on every call and serializes this object. Gson's default settings
     * leave out null fields, so an unset list or id does not appear in the output.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
