/*
 * Display entry with a title, an imgRes int, an open flag, an optional status string and a new
 * flag. It is built only through its two constructors, which differ just in whether shopStatus is
 * given, so the three-argument form leaves shopStatus null.
 */
package com.evlaria.app.data.bean.base;

public class ShopItem {

    private String itemTitle;
    private String shopStatus;
    private int imgRes;
    /**
     * The true initializer is always overwritten, since both constructors assign isOpen from their
     * argument.
     */
    private boolean isOpen = true;
    /**
     * Neither constructor sets this, so every item starts false until setNew(true) is called.
     */
    private boolean isNew = false;

    public ShopItem(String itemTitle, int imgRes, boolean isOpen) {
        this.itemTitle = itemTitle;
        this.imgRes = imgRes;
        this.isOpen = isOpen;
    }

    public ShopItem(String itemTitle, int imgRes, boolean isOpen, String shopStatus) {
        this.itemTitle = itemTitle;
        this.imgRes = imgRes;
        this.isOpen = isOpen;
        this.shopStatus = shopStatus;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

}
