package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

public class Product extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String brand;
	private int favNum;
	private String image;
	private String originalPrice;
	private ArrayList<String> picTagImages;
	private String price;
	private String productDescription;
	private int productId;
	private boolean hasFaver;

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

	public String getOriginalPrice() {
		return originalPrice;
	}

	public ArrayList<String> getPicTagImages() {
		return picTagImages;
	}

	public String getPrice() {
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
}
