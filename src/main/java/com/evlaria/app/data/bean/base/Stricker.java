/*
 * Pairs two int IDs, drawableId and toolDrawableId. The only constructor takes both, so each
 * instance is built with the two values, and the setters can change either one later.
 */
package com.evlaria.app.data.bean.base;

public class Stricker {
    private int drawableId;
    private int toolDrawableId;

    public Stricker(int drawableId, int toolDrawableId) {
        this.drawableId = drawableId;
        this.toolDrawableId = toolDrawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getToolDrawableId() {
        return toolDrawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setToolDrawableId(int toolDrawableId) {
        this.toolDrawableId = toolDrawableId;
    }
}
