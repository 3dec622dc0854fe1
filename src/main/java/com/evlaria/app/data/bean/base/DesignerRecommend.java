/*
 * Plain bean for a recommended designer entry: shop and user ids and names, text fields, a product
 * count kept as text, three lists (detail items, products, tags) and a follow flag. It has no base
 * class and is not Serializable. Every accessor returns or stores the reference unchanged.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

/**
 * @功能描述 设计师推荐
 */
public class DesignerRecommend {
	
	private String banner;
	private String id;
	private String intro;
	private String opTag;
	/**
	 * The product count stays a string with no parsing, unlike the int-returning getters in
	 * DesignerAppVO.
	 */
	private String productNum;
	private String shopId;
	private String shopName;
	private String shareUrl;
	private String userAvatar;
	private String userId;
	private String userNick;
	private List<SimpleDesignerDetailItem> items;
	private List<SimpleProduct> products;
	/**
	 * Lists may be null when not set; callers iterating them need to check first.
	 */
	private List<Tag> tags;
	/**
	 * A boolean field named isFollow with getter isFollow() and setter setIsFollow; tools that
	 * derive property names from JavaBeans getters see "follow", while field-based binding sees
	 * "isFollow".
	 */
	private boolean isFollow;
	public String getBanner() {
		return banner;
	}
	public String getId() {
		return id;
	}
	public String getIntro() {
		return intro;
	}
	public List<SimpleDesignerDetailItem> getItems() {
		return items;
	}
	public String getOpTag() {
		return opTag;
	}
	public String getProductNum() {
		return productNum;
	}
	public List<SimpleProduct> getProducts() {
		return products;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public String getShopId() {
		return shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public List<Tag> getTags() {
		return tags;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserNick() {
		return userNick;
	}
	public boolean isFollow() {
		return isFollow;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}
	public void setItems(List<SimpleDesignerDetailItem> items) {
		this.items = items;
	}
	public void setOpTag(String opTag) {
		this.opTag = opTag;
	}
	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
	public void setProducts(List<SimpleProduct> products) {
		this.products = products;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	
}
