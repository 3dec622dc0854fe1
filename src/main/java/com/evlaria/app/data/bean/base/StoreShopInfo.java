/*
 * Carries the data for a store page: a list of Product entries, one ShopInfo, a list of preview
 * strings and an int total, on top of the SDK's BaseBean. Product and ShopInfo are inner classes,
 * not static nested ones, so each instance is tied to an enclosing StoreShopInfo. Code that builds
 * them by hand needs an outer instance, as in outer.new Product(). No method here derives or
 * checks anything.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class StoreShopInfo extends BaseBean {

    /**
     * Stays null until setProducts is called; there is no empty-list default.
     */
    private List<Product> products;
    private ShopInfo shopInfo;
    /**
     * Holds plain strings, not Product objects; the setter keeps the list reference it is given.
     */
    private List<String> shopPreviewProducts;
    /**
     * Defaults to 0 and is set on its own, so nothing makes it equal products.size(); a page can
     * hold fewer products than the total.
     */
    private int total;

    public List<Product> getProducts() {
        return products;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public List<String> getShopPreviewProducts() {
        return shopPreviewProducts;
    }

    public int getTotal() {
        return total;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    public void setShopPreviewProducts(List<String> shopPreviewProducts) {
        this.shopPreviewProducts = shopPreviewProducts;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * ID and price are strings, so any number formatting or price arithmetic is left to the
     * caller.
     */
    public class Product {

        private String productId;
        private String productImageUrl;
        private String productPrice;
        private String productTitle;

        public String getProductId() {
            return productId;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }
    }

    /**
     * The logo, name and notice strings all start as null until their setters run.
     */
    public class ShopInfo {

        private String shopLogo;
        private String shopName;
        private String shopNotice;

        public String getShopLogo() {
            return shopLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopNotice() {
            return shopNotice;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopNotice(String shopNotice) {
            this.shopNotice = shopNotice;
        }
    }

}
