/*
 * Draws the dots for a pager and keeps them in step with its pages, its adapter and the adapter's
 * data. setViewPager hooks this view to the pager's page and adapter changes. watchAdapter moves
 * the DataSetObserver to whichever adapter is current, and the observer remeasures and redraws.
 * onPageSelected stores the page that onDraw highlights, and every page event is also forwarded to
 * mListener.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under an image pager, one dot per image page. The pager's last page is the "more"
 * page and gets no dot; while it shows, the last dot stays selected. The indicator listens to the
 * pager and passes every page event on to the listener set with setOnPageChangeListener.
 */
public class ProductCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    /**
     * Requests a layout as well as a redraw, since the measured width depends on the dot count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    // The activities set a new adapter once the data has come; the dots follow it.
    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
        }
    };

    public ProductCirclePageIndicator(Context context) {
        this(context, null);
    }

    public ProductCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0x80FFFFFF);
        // A thin grey ring keeps the white dots visible on white images.
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(0x40000000);
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // The same pager returns at once, so its listeners are never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        // Unhooks the old pager so its events no longer move these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.addOnAdapterChangeListener(mAdapterListener);
        watchAdapter(mViewPager.getAdapter());
        // onPageSelected only reports later changes, so the current page is read here.
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void watchAdapter(PagerAdapter adapter) {
        // Unregisters from the old adapter before registering with the new one, so the observer
        // watches one adapter at a time. A null adapter is accepted and leaves none watched.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Called directly so that a new adapter remeasures the view even if its data never
        // changes.
        mObserver.onChanged();
    }

    /**
     * Pages with a dot: all but the trailing "more" page.
     */
    int getDotCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        // Reads the pager's adapter, not mAdapter. Example: 5 pages give 4 dots. 1 page, or an
        // empty adapter, gives 0, never −1.
        return Math.max(0, mViewPager.getAdapter().getCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getDotCount();
        // Example at density 2 (radius 6, gap 12, stroke 2) with 4 dots: 48 + 36 + 4 = 88, plus
        // padding. resolveSize then applies the parent's limits.
        int wanted = (int) (count * 2 * mRadius + Math.max(0, count - 1) * mGap + mPaintStroke.getStrokeWidth() * 2)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getDotCount();
        if (count == 0) {
            return;
        }
        // Leaves out the stroke, then centres the row inside the padded area.
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Keeps the last dot lit on the "more" page. Example: 4 dots and page 4 select dot 3.
        int selected = Math.min(mCurrentPage, count - 1);
        for (int i = 0; i < count; i++) {
            // Dot centres are one diameter plus one gap apart. Example: i = 2 gives left + 6 + 2 ×
            // 24 = left + 54.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            canvas.drawCircle(cx, cy, mRadius, i == selected ? mPaintSelected : mPaintPage);
            // The ring is drawn over every dot, selected or not.
            canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
