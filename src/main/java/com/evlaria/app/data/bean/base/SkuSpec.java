/*
 * Holds one SKU specification as a specKey paired with a specName, both plain strings with no
 * checks; it is Serializable, so Java serialization writes both fields.
 */
package com.evlaria.app.data.bean.base;

import java.io.Serializable;

public class SkuSpec implements Serializable {

    private String specKey;

    private String specName;

    public String getSpecKey() {
        return specKey;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecKey(String specKey) {
        this.specKey = specKey;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

}
