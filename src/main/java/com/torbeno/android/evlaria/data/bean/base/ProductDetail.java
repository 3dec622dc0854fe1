/*
 * Extends ProductBase with the full detail of one product: text fields, image URLs, likers,
 * comments, activities, share data, delay information, source and pricing. The image, liker,
 * comment and activity lists start as empty ArrayLists, so their getters return non-null lists
 * until a setter stores null; productNote starts null. Every accessor reads or replaces a field
 * directly, with no validation or copying.
 */
package com.torbeno.android.evlaria.data.bean.base;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail extends ProductBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Set to -1, which differs from the source codes 0 and 1 below, so it cannot collide with
	 * either.
	 */
	public static final int PRODUCT_ALL = -1;
	public static final int PRODUCT_SOURCE_TAOBAO = 0;
	public static final int PRODUCT_SOURCE_KKKD = 1;

    private String description;

    private String productUser;

    private String productUserDes;

    private String smallImage;

    private String productURL;

    /**
     * The getter returns this live list, so adding to it changes the product's own image list.
     */
    private List<String> imgsUrlList = new ArrayList<String>();

    private String brandStory;

    private boolean hasFollow;

    private String place;

    /**
     * Like commentList and activities, this list is handed out live by its getter.
     */
    private List<ProductLiker> productActionlist = new ArrayList<ProductLiker>();

    private List<Comment> commentList = new ArrayList<Comment>();

    private List<ProductActivity> activities = new ArrayList<ProductActivity>();

    private String shareId;

    private String shareNick;

    /**
     * The accessors for this boolean are getIsDelay and setIsDelay rather than the isX form.
     */
    private boolean isDelay;

    private int delayDays;

    /**
     * A plain int with no check against the PRODUCT_SOURCE constants; an unset value reads as 0,
     * the same value as PRODUCT_SOURCE_TAOBAO.
     */
    private int fromType;

    private String thirdId;

    private String purchaseAddress;

    private String domainUrl;

    private String title;

    private int parentCategoryId;

    private String thirdUrl;

    /**
     * The float literal 0f is widened to the double 0.0.
     */
    private double originalPrice = 0f;

    private String shareUserImage;

    private String postage;

    /**
     * Unlike the other lists, this one has no initializer and stays null until setProductNote is
     * called.
     */
    private List<String> productNote;

    private String productState;

    private String brandIcon;


    public String getShareUserImage() {
        return shareUserImage;
    }

    public void setShareUserImage(String shareUserImage) {
        this.shareUserImage = shareUserImage;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<String> getProductNote() {
        return productNote;
    }

    public void setProductNote(List<String> productNote) {
        this.productNote = productNote;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    /**
     * The float overload widens its argument to double, so 0.1f is stored as about
     * 0.10000000149011612 rather than 0.1. An int argument also resolves to this overload, because
     * float is the more specific widening target; a double argument picks the overload below.
     */
    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getPurchaseAddress() {
		return purchaseAddress;
	}

	public void setPurchaseAddress(String purchaseAddress) {
		this.purchaseAddress = purchaseAddress;
	}

	public String getDomainUrl() {
		return domainUrl;
	}

	public void setDomainUrl(String domainUrl) {
		this.domainUrl = domainUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(int parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	/**
	 * Overrides the ProductBase accessor but reads this class's own description field, so a value
	 * set through setDescription here is read back from that field.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}
    public String getProductURL() {
		return productURL;
	}

	public void setProductURL(String productURL) {
		this.productURL = productURL;
	}

    public String getBrandStory() {
        return brandStory;
    }

    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getProductUser() {
        return productUser;
    }

    public void setProductUser(String productUser) {
        this.productUser = productUser;
    }

    public String getProductUserDes() {
        return productUserDes;
    }

    public void setProductUserDes(String productUserDes) {
        this.productUserDes = productUserDes;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public List<String> getImgsUrlList() {
        return imgsUrlList;
    }

    public void setImgsUrlList(List<String> imgsUrlList) {
        this.imgsUrlList = imgsUrlList;
    }

    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    public List<ProductLiker> getProductActionlist() {
        return productActionlist;
    }

    public void setProductActionlist(List<ProductLiker> productActionlist) {
        this.productActionlist = productActionlist;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

	public List<ProductActivity> getActivities() {
		return activities;
	}

	public void setActivities(List<ProductActivity> activities) {
		this.activities = activities;
	}

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareNick() {
        return shareNick;
    }

    public void setShareNick(String shareNick) {
        this.shareNick = shareNick;
    }

    public boolean getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }

    public int getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    /**
     * Returns whatever value the most recent call to either setOriginalPrice overload wrote.
     */
    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }
}
