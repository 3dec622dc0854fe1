/*
 * Holds one goods entry for a list: id, three price strings, stock and sales counts, title, image,
 * status, two sale-time strings, an h5url string, activity name and type, a refusal reason and a
 * selection flag. Every field has one getter and one setter with no checks or conversions, so a
 * value comes back exactly as it was stored, null included.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class GoodsListItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * The three prices are kept as strings, so this class does no arithmetic on them; a caller
	 * that compares or sums them must parse them first.
	 */
	private String originalPrice;
	
	private String price;
	
	private String marketPrice;
	
	/**
	 * Plain int counts with no range check; a negative value set here is returned unchanged.
	 */
	private int amount;
	
	private int saleNum;

	private String title;

	private String image;

	private int status;

	/**
	 * Both sale times are strings rather than numbers, and no format is enforced here.
	 */
	private String onsaleAt;
	
	private String forsaleAt;
	
	private String h5url;
	
	private String activityName;
	
	private int activityType;
	
	private String refuseReason;

	/**
	 * Starts false and changes only through setSelect; it is not tied to any other field.
	 */
	private boolean isSelect;

	public String getActivityName() {
		return activityName;
	}

	public int getActivityType() {
		return activityType;
	}

	public int getAmount() {
		return amount;
	}

	public String getForsaleAt() {
		return forsaleAt;
	}

	public String getH5url() {
		return h5url;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getOnsaleAt() {
		return onsaleAt;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setForsaleAt(String forsaleAt) {
		this.forsaleAt = forsaleAt;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setOnsaleAt(String onsaleAt) {
		this.onsaleAt = onsaleAt;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
