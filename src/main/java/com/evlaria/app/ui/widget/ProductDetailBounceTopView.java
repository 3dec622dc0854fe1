package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upper page of the product detail screen. Pulling its content up past the bottom and letting go
 * asks for the lower page (OnDragUpListener); every scroll is reported with its scrollY so the
 * screen can fade its top bar (OnTopViewScrollListener).
 */
public class ProductDetailBounceTopView extends BounceScrollView {

    /**
     * 拉动事件监听
     */
    public interface OnDragUpListener {
        public void onDragUp();
    }

    public interface OnTopViewScrollListener {
        public void onScroll(int scrollY);
    }

    private OnDragUpListener mDragUpListener;
    private OnTopViewScrollListener mScrollListener;
    private final float mDragDistance;

    public ProductDetailBounceTopView(Context context) {
        this(context, null);
    }

    public ProductDetailBounceTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The content has to be pulled 50dp (a finger move of 100dp) to turn the page.
        mDragDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnDragUpListener(OnDragUpListener listener) {
        mDragUpListener = listener;
    }

    public void setOnTopViewScrollListener(OnTopViewScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Called once the page has slid away after a drag-up: the pulled content is put back at once.
     */
    public void setEndOfDragUp() {
        if (getInner() != null) {
            getInner().animate().cancel();
            getInner().setTranslationY(0);
        }
    }

    @Override
    protected void onRelease(float pullDistance) {
        if (-pullDistance >= mDragDistance && mDragUpListener != null) {
            mDragUpListener.onDragUp();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScroll(t);
        }
    }
}
