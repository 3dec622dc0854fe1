/*
 * Holds the fields shared by product replies, and ProductDetail extends it. Most fields are
 * read-only. Only favNum, hasFaver, commentNum and description can be changed after the object is
 * filled. Prices, like counts and status values use mixed types, float, double and String, so each
 * needs its own handling before it is compared or computed with.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.evlaria.app.data.enums.EProductType;

import java.util.List;

/**
 * What every product reply carries: id, name, pictures, prices, brand, likes and comment count,
 * and the seller. ProductDetail adds the detail page's data.
 */
public class ProductBase extends BaseBean {

	private static final long serialVersionUID = 1L;

	private int productId;
	private String name;
	private String image;
	private List<String> images;
	/**
	 * price is a float while oldPrice and originalPrice are double, so mixing them widens to
	 * double; a float keeps only about seven significant digits.
	 */
	private float price;
	private double oldPrice;
	private double originalPrice;
	/**
	 * Kept as text, unlike the numeric prices above, so callers must parse it before comparing.
	 */
	private String marketPrice;
	private String brand;
	private String brandName;
	private String tag;
	private String fontColor;
	private String bulletinUrl;
	private int favNum;
	private boolean hasFaver;
	private int commentNum;
	/**
	 * available and deleted are strings, not booleans, so a check must compare text rather than
	 * test a flag.
	 */
	private String available;
	private String deleted;
	/**
	 * Null when the reply gives no type.
	 */
	private EProductType productType;
	/**
	 * All three like fields are text, the counts included.
	 */
	private String likes;
	private String likeTotal;
	private String liked;
	private String userId;
	private String userNick;
	private String userAvaPath;
	private String avaPath;
	private String storeIcon;
	// ProductDetail keeps its own description: transient, so Gson sees one field of that name
	private transient String description;

	public int getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public List<String> getImages() {
		return images;
	}

	public float getPrice() {
		return price;
	}

	public double getOldPrice() {
		return oldPrice;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getBrand() {
		return brand;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getTag() {
		return tag;
	}

	public String getFontColor() {
		return fontColor;
	}

	public String getBulletinUrl() {
		return bulletinUrl;
	}

	public int getFavNum() {
		return favNum;
	}

	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public boolean isHasFaver() {
		return hasFaver;
	}

	public void setHasFaver(boolean hasFaver) {
		this.hasFaver = hasFaver;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getAvailable() {
		return available;
	}

	public String getDeleted() {
		return deleted;
	}

	public EProductType getProductType() {
		return productType;
	}

	public String getLikes() {
		return likes;
	}

	public String getLikeTotal() {
		return likeTotal;
	}

	public String getLiked() {
		return liked;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNick() {
		return userNick;
	}

	public String getUserAvaPath() {
		return userAvaPath;
	}

	public String getAvaPath() {
		return avaPath;
	}

	public String getStoreIcon() {
		return storeIcon;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Sets only this class's field. A field of the same name in a subclass is a separate variable
	 * in Java, and this setter does not touch it.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
