/*
 * Carries filter options for a product list: a category count, promotion tag lists, price bounds
 * as text and a list of range strings. Setters exist only for categorySize, promotionTags and
 * stageRange. Nothing in this class assigns currentPromotionTags, maxPrice or minPrice, so they
 * stay null unless filled some other way.
 */
package com.evlaria.app.data.bean.base;

import java.util.List;

public class ProductFilterInfo {
    private int categorySize;
    private List<PromotionTag> promotionTags;
    private List<String> stageRange;
    private List<PromotionTag> currentPromotionTags;
    private String maxPrice;
    private String minPrice;


    public int getCategorySize() {
        return categorySize;
    }

    public List<PromotionTag> getPromotionTags() {
        return promotionTags;
    }

    public List<String> getStageRange() {
        return stageRange;
    }
    /**
     * The same list as getStageRange, under the name the search screen reads.
     */
    public List<String> getPriceRanges() {
        return stageRange;
    }
    public List<PromotionTag> getCurrentPromotionTags() {
        return currentPromotionTags;
    }
    public String getMaxPrice() {
        return maxPrice;
    }
    public String getMinPrice() {
        return minPrice;
    }

    public void setCategorySize(int categorySize) {
        this.categorySize = categorySize;
    }

    public void setPromotionTags(List<PromotionTag> promotionTags) {
        this.promotionTags = promotionTags;
    }

    /**
     * Changing stageRange also changes what getPriceRanges returns, since both read this one
     * field.
     */
    public void setStageRange(List<String> stageRange) {
        this.stageRange = stageRange;
    }

}
