/*
 * Describes a product with its brand, name, description, images, prices and favourite data. The
 * two Double prices are boxed, so they are null when missing. The primitive ints and booleans
 * default to zero and false instead. Only the favourite count and the hasFaver flag have setters.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

/**
 * A product in lists and in the shopping cart.
 */
public class Product extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String brand;
	private int favNum;
	private String image;
	private Double originalPrice;
	private ArrayList<String> picTagImages;
	private Double price;
	private String productDescription;
	private int productId;
	private boolean hasFaver;
	private String name;
	private String imgUrl;
	/**
	 * Unlike price and originalPrice, this price is kept as text.
	 */
	private String marketPrice;

	public String getBrand() {
		return brand;
	}

	public int getFavNum() {
		return favNum;
	}

	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public String getImage() {
		return image;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public ArrayList<String> getPicTagImages() {
		return picTagImages;
	}

	public Double getPrice() {
		return price;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public int getProductId() {
		return productId;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getMarketPrice() {
		return marketPrice;
	}
}
