/*
 * Draws the adapter rows around mCurrentItem, shifted by mScrollingOffset pixels, with two lines
 * marking the middle row. Drags and each frame of a Scroller fling go to doScroll, which turns
 * every whole row height of offset into a change of current item, announced through
 * setCurrentItem, and keeps the remainder; justify then snaps to a row. The rows sit in a
 * LinearLayout that is never attached, laid out by hand and drawn onto the canvas; it is rebuilt
 * when the current item or the width changes.
 */
package com.evlaria.app.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.evlaria.app.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter, the current item in the middle between two
 * lines. Dragging or flinging turns it; when it stops, the nearest item snaps to the middle and
 * becomes current.
 */
public class WheelView extends View {

    /**
     * Smallest row height; at density 3 a row is at least 120 pixels.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = 5;
    /**
     * Row height in pixels, cached by getItemHeight; 0 means measure again.
     */
    private int mItemHeight = 0;
    /**
     * How far the items are moved from their resting place, in pixels; positive moves them down.
     */
    private int mScrollingOffset = 0;

    private final LinearLayout mItemsLayout;
    /**
     * Adapter index of the first built row; it may be negative, and those places hold empty rows.
     */
    private int mFirstItem;
    private final Paint mLinePaint = new Paint();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    /**
     * Scroller y already applied, so each frame passes only the change; a fling starts it at 0.
     */
    private int mLastScrollY;

    /**
     * Called on every change of the current item, whether it comes from touch or from code calling
     * setCurrentItem.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so a touch catches the wheel; returning true lets the
                // detector see the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is last y minus new y, so a finger moving down 10 pixels gives +10 and
                // the rows move down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Flings from y 0 without bounds; computeScroll applies its steps and stops it at
                // an end.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Set directly, so no listener hears of this reset to the first item.
        mCurrentItem = 0;
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes the item at this index current; an index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        // With no adapter every index is invalid; an unchanged index calls no listener.
        if (!isValidItemIndex(index) || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Clears the offset; doScroll saves it before this call and restores it after.
        mScrollingOffset = 0;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, mCurrentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        return index >= 0 && index < getItemsCount();
    }

    /**
     * Rebuilds the items after the adapter changed; the current item stays when it still exists.
     */
    void invalidateWheel() {
        // Clamps to the last item: 3 items and current 5 give 2; no items give 0.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        mScrollingOffset = 0;
        mItemsLayout.removeAllViews();
        mItemHeight = 0;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        // Every row gets the height of item 0, measured without limits, but never less than 40dp.
        if (mItemHeight == 0) {
            mItemHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            if (getItemsCount() > 0) {
                View item = mAdapter.getItem(0, null, mItemsLayout);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (item.getMeasuredHeight() > 0) {
                    mItemHeight = Math.max(mItemHeight, item.getMeasuredHeight());
                }
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five visible rows of 120 pixels with no padding ask for 600 pixels, limited by the
        // parent's spec; the width asks for 100dp.
        int height = resolveSize(getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize((int) (100 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Lays out the items around the current one, one more on each side for the turning.
     */
    private void buildItems() {
        // For 5 visible rows half is 3, so rows current-3 to current+3 are built, seven in all.
        int half = mVisibleItems / 2 + 1;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The items built for this current item and width are drawn again as they are.
        if (mItemsLayout.getChildCount() > 0 && mFirstItem == mCurrentItem - half && mItemsLayout.getWidth() == width) {
            return;
        }
        mFirstItem = mCurrentItem - half;
        mItemsLayout.removeAllViews();
        int itemHeight = getItemHeight();
        for (int i = mFirstItem; i <= mCurrentItem + half; i++) {
            // AbstractWheelAdapter gives null for empty places, so a blank View keeps the spacing.
            View item = isValidItemIndex(i) ? mAdapter.getItem(i, null, mItemsLayout) : mAdapter.getEmptyItem(null, mItemsLayout);
            if (item == null) {
                item = new View(getContext());
            }
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Exact width and free height, so the layout is as tall as all its rows together.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            buildItems();
            int itemHeight = getItemHeight();
            // The current item's top sits half an item above the middle.
            float top = getHeight() / 2f - itemHeight / 2f - (mCurrentItem - mFirstItem) * itemHeight + mScrollingOffset;
            canvas.save();
            // With height 600, rows of 120, the current row three after the first and no offset,
            // top is 300 - 60 - 360 = -120, so the current row spans 240 to 360.
            canvas.translate(getPaddingLeft(), top);
            mItemsLayout.draw(canvas);
            canvas.restore();
        }
        float center = getHeight() / 2f;
        float half = getItemHeight() / 2f;
        canvas.drawLine(0, center - half, getWidth(), center - half, mLinePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the events while disabled or without items, so nothing turns.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Keeps a scrolling parent from taking the gesture once the finger moves.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        // A fling started on this lift leaves the scroller running, and computeScroll snaps when
        // it ends; otherwise the wheel snaps now.
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Moves the items by delta pixels; every whole item passed changes the current item. At the
     * first and the last item the wheel stops.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        // Integer division cuts toward zero: with rows of 120, current 5 and offset 250, count is
        // 2, pos 3 and the remainder 10; an offset of -250 gives count -2.
        int count = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - count;
        if (pos < 0) {
            // Limits the move to the first item: current 1 and offset 300 give count 1, leaving
            // 180, which the cap below reduces to 60.
            count = mCurrentItem;
            pos = 0;
        } else if (pos >= getItemsCount()) {
            count = mCurrentItem - getItemsCount() + 1;
            pos = getItemsCount() - 1;
        }
        // setCurrentItem zeroes the offset, so it is kept here to compute the remainder.
        int offset = mScrollingOffset;
        if (pos != mCurrentItem) {
            setCurrentItem(pos);
        }
        mScrollingOffset = offset - count * itemHeight;
        // Past the ends the items follow the finger for at most half an item.
        if (mScrollingOffset > itemHeight / 2 && mCurrentItem == 0) {
            mScrollingOffset = itemHeight / 2;
        } else if (mScrollingOffset < -itemHeight / 2 && mCurrentItem == getItemsCount() - 1) {
            mScrollingOffset = -itemHeight / 2;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // At an end the fling has nowhere to go.
            if ((mCurrentItem == 0 && delta > 0) || (mCurrentItem == getItemsCount() - 1 && delta < 0)) {
                mScroller.forceFinished(true);
            }
            // postInvalidate brings another frame, and so another computeScroll, until the fling
            // ends.
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * Snaps the nearest item to the middle.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        // An offset within half a row springs back; beyond that the wheel goes on to the next row:
        // rows of 120 and offset 70 give doScroll(50), offset 120, and the item before becomes
        // current with nothing left over.
        if (Math.abs(mScrollingOffset) > itemHeight / 2) {
            doScroll(mScrollingOffset > 0 ? itemHeight - mScrollingOffset : -itemHeight - mScrollingOffset);
        }
        // Clears any offset left, including the half-row overshoot at an end.
        mScrollingOffset = 0;
        invalidate();
    }
}
