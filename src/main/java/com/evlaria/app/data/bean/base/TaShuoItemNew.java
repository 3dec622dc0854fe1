/*
 * Holds one TaShuo entry of a given type string, with a category ID, a post ID, a title, a list of
 * TaShuoPicItem entries and a list of TaShuoItemPro products. It is Serializable with a fixed
 * serialVersionUID and has no logic.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;
import java.util.List;

public class TaShuoItemNew implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A free-form string; nothing here limits it to known values, so readers must handle values
     * they don't expect.
     */
    private String type;

    private String categoryId;
    /**
     * items and products stay null until set, and the setters keep the list references they are
     * given.
     */
    private List<TaShuoPicItem> items;
    private String postId;
    private List<TaShuoItemPro> products;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public List<TaShuoPicItem> getItems() {
        return items;
    }

    public String getPostId() {
        return postId;
    }

    public List<TaShuoItemPro> getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setItems(List<TaShuoPicItem> items) {
        this.items = items;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setProducts(List<TaShuoItemPro> products) {
        this.products = products;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
