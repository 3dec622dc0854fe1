/*
 * Pairs a key name with a list of card entries. The list field is valueList, but its accessors are
 * getmCardList and setmCardList, which store and return that same reference.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.List;

public class CreditCardBanks extends BaseBean{

    private static final long serialVersionUID = 1L;
    private String keyName;
    private List<CardList> valueList;
    public String getKeyName() {
        return keyName;
    }
    public List<CardList> getmCardList() {
        return valueList;
    }
    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
    public void setmCardList(List<CardList> valueList) {
        this.valueList = valueList;
    }

    
}
