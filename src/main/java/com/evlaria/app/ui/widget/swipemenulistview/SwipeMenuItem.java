package com.evlaria.app.ui.widget.swipemenulistview;

import android.content.Context;

/**
 * One button of a swipe menu: its title, the title's size and colour, its background and width.
 * Colours are given as colour resource ids.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private String mTitle;
    private int mTitleSize = 14;        // sp
    private int mTitleColorRes = 0;
    private int mBackgroundRes = 0;
    private int mWidth;                 // px

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    /**
     * Title size in sp.
     */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColorRes;
    }

    /**
     * @param colorResId a colour resource, e.g. R.color.common_topbar_color
     */
    public void setTitleColor(int colorResId) {
        mTitleColorRes = colorResId;
    }

    public int getBackground() {
        return mBackgroundRes;
    }

    /**
     * @param colorResId a colour resource, e.g. R.color.common_bg_gray
     */
    public void setBackground(int colorResId) {
        mBackgroundRes = colorResId;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Width in pixels.
     */
    public void setWidth(int width) {
        mWidth = width;
    }
}
