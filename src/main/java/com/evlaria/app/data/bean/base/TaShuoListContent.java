/*
 * Represents one block of a TaShuo post's content, on top of BaseBean. It holds an int type code,
 * text content, an image key, image width and height as doubles, and a frontCover flag. TaShuoItem
 * and TaShuoDetail hold ordered lists of these blocks.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

public class TaShuoListContent extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, so a block counts as the front cover only after setFrontCover(true).
     */
    private boolean frontCover;
    /**
     * Both sizes default to 0.0, so an aspect ratio such as imgHeight / imgWidth gives NaN for
     * 0.0/0.0 and Infinity for 300.0/0.0 instead of throwing. Check for zero before dividing.
     */
    private double imgHeight;
    private double imgWidth;
    private int type;
    private String content;
    private String imgKey;

    public String getContent() {
        return content;
    }

    public double getImgHeight() {
        return imgHeight;
    }

    public String getImgKey() {
        return imgKey;
    }

    public double getImgWidth() {
        return imgWidth;
    }

    public int getType() {
        return type;
    }

    public boolean isFrontCover() {
        return frontCover;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFrontCover(boolean frontCover) {
        this.frontCover = frontCover;
    }

    public void setImgHeight(double imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public void setImgWidth(double imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setType(int type) {
        this.type = type;
    }
}
