/*
 * Holds one product's detail data on top of ProductBase: image URLs, description, brand and shop
 * ids, share info, likers, comments, guarantees, activities, delay settings and assorted display
 * strings. Apart from three int constants, each member is a field with plain accessors that store
 * and return values unchanged, with no computing, checking or copying. Four list fields start as
 * empty ArrayLists and two start as null, so callers must treat the lists differently. Two extra
 * getters return the same list objects under a second name, so both names always give the same
 * reference.
 */
package com.evlaria.app.data.bean.base;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail extends ProductBase {
    private static final long serialVersionUID = 1L;

    /**
     * These give the source codes 0 and 1 and the catch-all -1. setFromType accepts any int, and
     * nothing in this class checks it against these values.
     */
    public static final int PRODUCT_SOURCE_TAOBAO = 0;
    public static final int PRODUCT_SOURCE_KKKD = 1;
    public static final int PRODUCT_ALL = -1;

    /**
     * Starts as an empty list, so both image getters return a non-null list until setImgsUrlList
     * is given null. The setter keeps the caller's list itself, so later changes to that list show
     * up here.
     */
    private List<String> imgsUrlList = new ArrayList<String>();
    public List<String> getImgsUrlList() {
        return imgsUrlList;
    }
    /**
     * The same list as getImgsUrlList, under the name the detail screen reads.
     */
    public List<String> getImageUrlList() {
        return imgsUrlList;
    }
    /**
     * Replaces the one reference behind both getImgsUrlList and getImageUrlList; for example,
     * after setImgsUrlList(null) both return null.
     */
    public void setImgsUrlList(List<String> imgsUrlList) {
        this.imgsUrlList = imgsUrlList;
    }

    private String description;

    /**
     * Returns this class's own field, which starts null, so only values that went through the
     * setDescription override below are seen here.
     */
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    private String thirdId;
    public String getThirdId() {
        return thirdId;
    }
    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    private String domainUrl;
    public String getDomainUrl() {
        return domainUrl;
    }
    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }
    private String brandId;
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }
    private String smallImage;
    public String getSmallImage() {
        return smallImage;
    }
    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    private String shopId;
    public String getShopId() {
        return shopId;
    }
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    private String brandIcon;
    public String getBrandIcon() {
        return brandIcon;
    }
    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    private String brandStory;
    public String getBrandStory() {
        return brandStory;
    }
    public void setBrandStory(String brandStory) {
        this.brandStory = brandStory;
    }


    private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Starts empty rather than null, like commentList and activities, so it can be iterated at
     * once without a null check.
     */
    private List<ProductLiker> productActionlist = new ArrayList<ProductLiker>();
    /**
     * 点赞的人
     * @return
     */
    public List<ProductLiker> getProductActionlist() {
        return productActionlist;
    }
    public void setProductActionlist(List<ProductLiker> productActionlist) {
        this.productActionlist = productActionlist;
    }

    /**
     * Defaults to false until setHasFollow is called.
     */
    private boolean hasFollow;
    /**
     * 是否已关注
     * @return
     */
    public boolean isHasFollow() {
        return hasFollow;
    }

    public void setHasFollow(boolean hasFollow) {
        this.hasFollow = hasFollow;
    }

    /**
     * Starts as an empty list; setCommentList swaps in the caller's list as is, null included.
     */
    private List<Comment> commentList  = new ArrayList<Comment>();
    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    /**
     * Null until set; the getter has no fallback value.
     */
    private WeiXinInfo platFormWeixin;
    public WeiXinInfo getPlatFormWeixin() {
        return platFormWeixin;
    }
    public void setPlatFormWeixin(WeiXinInfo platFormWeixin) {
        this.platFormWeixin = platFormWeixin;
    }

    private String thirdUrl;
    public String getThirdUrl() {
        return thirdUrl;
    }
    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    /**
     * Postage is kept as text, not a number, so any arithmetic on it needs the caller to parse it
     * first.
     */
    private String postage;
    public String getPostage() {
        return postage;
    }
    public void setPostage(String postage) {
        this.postage = postage;
    }

    private String shareId;
    public String getShareId() {
        return shareId;
    }
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    private String shareNick;
    public String getShareNick() {
        return shareNick;
    }
    public void setShareNick(String shareNick) {
        this.shareNick = shareNick;
    }

    /**
     * Defaults to 0, which equals PRODUCT_SOURCE_TAOBAO above, so an object whose fromType was
     * never set reads as source 0.
     */
    private int fromType;
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    private String place;
    public String getPlace() {
        return place;
    }
    public void setPlace(String place) {
        this.place = place;
    }

    private String shareUserImage;
    public String getShareUserImage() {
        return shareUserImage;
    }

    public void setShareUserImage(String shareUserImage) {
        this.shareUserImage = shareUserImage;
    }

    private String productDiscountTxt;
    public String getProductDiscountTxt() {
        return productDiscountTxt;
    }
    public void setProductDiscountTxt(String productDiscountTxt) {
        this.productDiscountTxt = productDiscountTxt;
    }

    private String bulletin;
    public String getBulletin() {
        return bulletin;
    }
    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    /**
     * isDelay and delayDays are set independently: isDelay defaults to false and delayDays to 0.
     * Nothing here keeps delayDays at 0 when isDelay is false.
     */
    private boolean isDelay;
    public boolean getIsDelay() {
        return isDelay;
    }
    public void setIsDelay(boolean isDelay) {
        this.isDelay = isDelay;
    }

    private int delayDays;
    public int getDelayDays() {
        return delayDays;
    }
    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }

    private String productURL;

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    private String purchaseAddress;

    public String getPurchaseAddress() {
        return purchaseAddress;
    }

    public void setPurchaseAddress(String purchaseAddress) {
        this.purchaseAddress = purchaseAddress;
    }

    private String productUser;

    public String getProductUser() {
        return productUser;
    }
    public void setProductUser(String productUser) {
        this.productUser = productUser;
    }

    private String productUserDes;

    public String getProductUserDes() {
        return productUserDes;
    }
    public void setProductUserDes(String productUserDes) {
        this.productUserDes = productUserDes;
    }

    /**
     * Stored as free text; this class defines no fixed set of states.
     */
    private String productState;

    public String getProductState() {
        return productState;
    }
    public void setProductState(String productState) {
        this.productState = productState;
    }

    /**
     * Defaults to 0 when never set.
     */
    private int parentCategoryId;

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    /**
     * No initializer, so getProductNote returns null until setProductNote is called; check for
     * null before iterating.
     */
    private List<String> productNote;

    public List<String> getProductNote() {
        return productNote;
    }

    public void setProductNote(List<String> productNote) {
        this.productNote = productNote;
    }

    /**
     * Also null until set, unlike imgsUrlList, so getGuarantees and getGuarantee both return that
     * null.
     */
    private List<Guarantee> guarantees;

    public List<Guarantee> getGuarantees() {
        return guarantees;
    }

    /**
     * The same list as getGuarantees, under the name the detail screen reads.
     */
    public List<Guarantee> getGuarantee() {
        return guarantees;
    }
    /**
     * One setter feeds both guarantee getters, since they share this field.
     */
    public void setGuarantees(List<Guarantee> guarantees) {
        this.guarantees = guarantees;
    }

    /**
     * Starts empty; the setter stores the given list reference without copying it.
     */
    private List<ProductActivity> activities = new ArrayList<ProductActivity>();

    public List<ProductActivity> getActivities() {
        return activities;
    }

    public void setActivities(List<ProductActivity> activities) {
        this.activities = activities;
    }


}
