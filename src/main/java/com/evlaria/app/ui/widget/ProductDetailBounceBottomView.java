package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lower page of the product detail screen (images, comments, recommendations). Pulling its content
 * down past the top and letting go asks for the upper page again (OnDragDownListener).
 */
public class ProductDetailBounceBottomView extends BounceScrollView {

    public interface OnDragDownListener {
        public void onDragDown();
    }

    private OnDragDownListener mDragDownListener;
    private final float mDragDistance;

    public ProductDetailBounceBottomView(Context context) {
        this(context, null);
    }

    public ProductDetailBounceBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same 50dp pull as the upper page.
        mDragDistance = 50 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnDragDownListener(OnDragDownListener listener) {
        mDragDownListener = listener;
    }

    @Override
    protected void onRelease(float pullDistance) {
        if (pullDistance >= mDragDistance && mDragDownListener != null) {
            mDragDownListener.onDragDown();
        }
    }
}
