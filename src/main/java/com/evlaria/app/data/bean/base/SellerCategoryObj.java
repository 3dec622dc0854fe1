/*
 * Wraps an ArrayList of SellerCategory as content, which is null until setContent stores the given
 * list.
 */
package com.evlaria.app.data.bean.base;

import java.util.ArrayList;

public class SellerCategoryObj {
    private ArrayList<SellerCategory>  content ;

    public ArrayList<SellerCategory> getContent(){
        return  content ;
    }

    public void setContent(ArrayList<SellerCategory> content) {
        this.content = content;
    }
}
