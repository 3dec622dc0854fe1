/*
 * Extends BaseBean with two lists, the ProductSku entries and their SkuMapping entries. Both start
 * as empty ArrayLists rather than null, so the getters can be iterated straight away.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SkuListWrapper extends BaseBean {

    private static final long serialVersionUID = 1L;

    private List<ProductSku> skus = new ArrayList<ProductSku>();

    private List<SkuMapping> skuMappings = new ArrayList<SkuMapping>();

    public SkuListWrapper() {
    }

    public List<SkuMapping> getSkuMappings() {
        return skuMappings;
    }

    public List<ProductSku> getSkus() {
        return skus;
    }

    /**
     * Replaces the list reference outright, so passing null makes getSkuMappings return null. The
     * same holds for setSkus.
     */
    public void setSkuMappings(List<SkuMapping> skuMappings) {
        this.skuMappings = skuMappings;
    }

    public void setSkus(List<ProductSku> skus) {
        this.skus = skus;
    }

}
