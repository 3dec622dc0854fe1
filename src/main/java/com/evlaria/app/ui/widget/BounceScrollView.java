package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets its content be pulled past the top or the bottom, at half the finger's
 * distance, and springs it back on release.
 */
public class BounceScrollView extends ScrollView {

    private static final long BACK_DURATION = 300L;

    private float mLastY;
    private boolean mTracking = false;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The content view; null while the scroll view is empty.
     */
    protected View getInner() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getInner();
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getY();
            mTracking = true;
            inner.animate().cancel();
            break;
        case MotionEvent.ACTION_MOVE:
            float y = ev.getY();
            // The first move may come without a down when a child took the down.
            float dy = mTracking ? y - mLastY : 0;
            mLastY = y;
            mTracking = true;
            float pulled = inner.getTranslationY();
            boolean atTop = !canScrollVertically(-1);
            boolean atBottom = !canScrollVertically(1);
            if (pulled != 0 || (dy > 0 && atTop) || (dy < 0 && atBottom)) {
                float next = pulled + dy / 2;
                // Moving back does not run past the resting place; the scroll takes over there.
                if ((pulled > 0 && next < 0) || (pulled < 0 && next > 0)) {
                    next = 0;
                }
                inner.setTranslationY(next);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTracking = false;
            onRelease(inner.getTranslationY());
            if (inner.getTranslationY() != 0) {
                inner.animate().translationY(0).setDuration(BACK_DURATION).start();
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Called when the finger is lifted, with how far the content is pulled: positive when pulled
     * down past the top, negative when pulled up past the bottom.
     */
    protected void onRelease(float pullDistance) {
    }
}
