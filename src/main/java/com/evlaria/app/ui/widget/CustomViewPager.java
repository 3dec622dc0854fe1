/*
 * Lets page swiping be turned off by a flag: while it is off, both touch entry points return
 * false, so the pager neither steals a drag from its children nor handles one itself.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose finger swiping can be switched off. setCurrentItem still changes the page.
 */
public class CustomViewPager extends ViewPager {

    private boolean mEnableSliding = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可滑动
     */
    public void setEnableSliding(boolean enable) {
        mEnableSliding = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips the super call when sliding is off, so the pager's drag tracking never sees
        // these events.
        return mEnableSliding && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableSliding && super.onTouchEvent(ev);
    }
}
