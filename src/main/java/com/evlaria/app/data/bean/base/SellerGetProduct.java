/*
 * A serializable product record for a seller: id, category, serial number, title, image URLs,
 * SKUs, SKU mapping entries, detail entries and an int status. Accessors take and return ArrayList
 * directly, and the setters keep the given lists without copying, so edits through a returned list
 * change this object. All lists start null.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.ArrayList;

public class SellerGetProduct implements Serializable{
	private String id;
	private String categoryId;
	private String categoryName;
	private String serialNum;
	private String title;
	/**
	 * imgs, sku, skuMapping and detailItems have no initializer; check each for null before
	 * iterating.
	 */
	private ArrayList<String> imgs;
	private ArrayList<Sku> sku;
	private ArrayList<SkuSpec> skuMapping;
	/**
	 * ProductDetailItem entries implement Serializable too, which serializing this object with
	 * detailItems set requires.
	 */
	private ArrayList<ProductDetailItem> detailItems;
	private int productStatus;
	public String getCategoryId() {
		return categoryId;
	}
	public String getCategoryName() {
		return categoryName;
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
	public int getProductStatus() {
		return productStatus;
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
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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
	public void setProductStatus(int productStatus) {
		this.productStatus = productStatus;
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
}
