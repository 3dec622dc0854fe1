/*
 * Builds one tab per pager page and keeps the strip in step with that pager. setViewPager must
 * come first: it hooks a PageListener to the pager and builds the tabs through
 * notifyDataSetChanged, which reads the pager's adapter. While the user swipes, PageListener
 * writes the current position and offset, and onDraw reads them to place the indicator. When a
 * page is selected, PageListener stores it as the selected position, and updateTabStyles recolours
 * the titles. A tab tap moves the pager, and the pager's own events then update the strip.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Row of tab titles above a ViewPager, one tab per page with the title from the adapter's
 * getPageTitle. A line under the selected tab follows the swipe; a tap on a tab opens its page.
 * Tabs share the width and the row scrolls when they don't fit. A tab can carry a red dot for new
 * messages (showMsgIcon).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told of every tap on a tab, after the pager has been moved to it.
     */
    public interface TabClickListener {
        public void onTabClick(int position);
    }

    /**
     * The only child of the scroll view. Child i is the TextView of page i, so child indices and
     * pager positions are interchangeable everywhere below.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private TabClickListener mTabClickListener;

    private int mTabCount;
    /**
     * The page left of the swipe and the fraction (0 to 1) moved toward the next page, both from
     * onPageScrolled. They place the indicator and can differ from mSelectedPosition in the middle
     * of a swipe.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;
    /**
     * Set by onPageSelected and by the first layout after a rebuild. It drives only the title
     * colour.
     */
    private int mSelectedPosition = 0;
    private boolean mEnableSliding = true;
    /**
     * A set, so showing the same dot twice keeps one entry. Positions beyond the current tabs are
     * kept but skipped when drawing.
     */
    private final Set<Integer> mMsgPositions = new HashSet<Integer>();

    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMsgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private boolean mDrawDivider = true;
    private int mIndicatorHeight;
    private int mIndicatorWidth = 0;        // 0: as wide as the tab
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mDividerWidth;
    private int mTabPadding;
    private int mMsgRadius;
    private int mTabTextSize;
    private int mTabTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the strip's width, so the weighted tabs share the
        // full width when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default. Without this, no underline, indicator, dividers or
        // dots would be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);

        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = (int) (1 * density);
        mDividerPadding = (int) (12 * density);
        // Keeps the divider at least one pixel wide. For example, density 0.75 would otherwise
        // truncate to 0.
        mDividerWidth = Math.max(1, (int) (1 * density));
        mTabPadding = (int) (12 * density);
        mMsgRadius = (int) (3 * density);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());

        mRectPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setStrokeWidth(mDividerWidth);
        mMsgPaint.setStyle(Paint.Style.FILL);
        mMsgPaint.setColor(0xFFFF3B30);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // The pager needs its adapter before this call, because notifyDataSetChanged reads
        // getAdapter().getCount().
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setTabClickListener(TabClickListener listener) {
        mTabClickListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter, e.g. after a title changed.
     */
    public void notifyDataSetChanged() {
        // Clears the old tabs so that a rebuild replaces them instead of appending a second set.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab, not a crash.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
        // Tab positions (getLeft) are only valid after layout, so the selection and scroll are
        // applied once, in a listener that removes itself on its first call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mCurrentPosition = mPager.getCurrentItem();
                mSelectedPosition = mCurrentPosition;
                updateTabStyles();
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked strip (editing mode) ignores taps, as the pager ignores swipes.
                if (!mEnableSliding) {
                    return;
                }
                // Moving the pager fires onPageSelected in PageListener, which recolours the
                // titles. The click listener is told afterwards.
                mPager.setCurrentItem(position);
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(position);
                }
            }
        });
        // WRAP_CONTENT with weight 1 gives each tab its natural width plus an equal share of any
        // spare space. When the natural widths exceed the strip, there is nothing to share and the
        // row scrolls instead.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            // Colours by mSelectedPosition, so the title changes when a page is selected, not
            // while the swipe is still moving.
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTabTextColor);
        }
        // The indicator and dots are drawn in onDraw, so they are repainted here too.
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        if (mTabCount == 0) {
            return;
        }
        // Example: position 2 with left 400 and offset 60 gives 460. On a 1080-pixel strip,
        // subtracting 360 leaves 100. HorizontalScrollView clamps the scroll range, so a negative
        // result ends at 0.
        int newScrollX = mTabsContainer.getChildAt(position).getLeft() + offset;
        // Keeps the selected tab away from the left edge when the row scrolls.
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 3;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layout editor has no pager or tabs to draw from.
        if (isInEditMode() || mTabCount == 0) {
            return;
        }
        final int height = getHeight();

        // underline over the whole row
        mRectPaint.setColor(mUnderlineColor);
        // Uses the container's width, so the underline spans the whole scrollable row and not only
        // the visible part.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

        // indicator under the current tab, moved toward the next one by the swipe offset
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Linear blend toward the next tab. Example: the current tab spans 0–200, the next
        // 200–400, and the offset is 0.25, giving 50–250. The last tab has no next tab, so no
        // blend is done there.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        // A fixed width is centred on the blended span. Example: a centre of 150 and a width of 40
        // give 130–170. A value of 0 or less keeps the full span.
        if (mIndicatorWidth > 0) {
            float center = (lineLeft + lineRight) / 2;
            lineLeft = center - mIndicatorWidth / 2f;
            lineRight = center + mIndicatorWidth / 2f;
        }
        mRectPaint.setColor(mIndicatorColor);
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mRectPaint);

        // dividers between tabs
        if (mDrawDivider) {
            mDividerPaint.setColor(mDividerColor);
            // mTabCount − 1 dividers, each on the right edge of a tab except the last, inset by
            // mDividerPadding at the top and bottom.
            for (int i = 0; i < mTabCount - 1; i++) {
                View tab = mTabsContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
            }
        }

        // message dots at the top right of the title text
        for (Integer position : mMsgPositions) {
            // Skips positions set through showMsgIcon that have no tab, for example after a
            // rebuild with fewer pages.
            if (position < 0 || position >= mTabCount) {
                continue;
            }
            TextView tab = (TextView) mTabsContainer.getChildAt(position);
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            // The tab text is centred, so it ends at left + (width + textWidth) / 2; the dot sits
            // two radii beyond. Example: left 0, width 200, text 60 and radius 6 give 130 + 12 =
            // 142.
            float cx = tab.getLeft() + (tab.getWidth() + textWidth) / 2 + mMsgRadius * 2;
            // Half the text size above the vertical middle, so the dot lines up with the top of
            // the title.
            float cy = height / 2f - tab.getTextSize() / 2;
            canvas.drawCircle(cx, cy, mMsgRadius, mMsgPaint);
        }
    }

    /**
     * Follows the pager and passes its events on to the listener set with setOnPageChangeListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only positions that have a tab move the indicator. The delegate is still told of
            // every event.
            if (position < mTabCount) {
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;
                // Converts the fraction to pixels of the current tab's width, so the row scrolls
                // in step with the indicator.
                scrollToChild(position, (int) (positionOffset * mTabsContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, snaps the scroll to the current item with no offset.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }
    }

    /**
     * Shows or hides the red dot of one tab.
     */
    public void showMsgIcon(boolean isShow, int position) {
        if (isShow) {
            // Set<Integer> has no remove(int), so remove(position) boxes the value and removes
            // that position, not an index.
            mMsgPositions.add(position);
        } else {
            mMsgPositions.remove(position);
        }
        invalidate();
    }

    /**
     * 设置是否可滑动: false also ignores taps on the tabs.
     */
    public void setEnableSliding(boolean enable) {
        mEnableSliding = enable;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * Fixed indicator width in pixels, centred under the tab.
     */
    public void setIndicatorWidth(int widthPx) {
        // A value of 0 or less goes back to the tab's full width, because onDraw only centres when
        // the width is above 0.
        mIndicatorWidth = widthPx;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    /**
     * Whether dividers are drawn between the tabs.
     */
    public void setDividerFlag(boolean drawDivider) {
        mDrawDivider = drawDivider;
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        mDividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Title size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTabTextSize = textSizePx;
        // Applies to the tabs that exist now. Tabs built later get the size from updateTabStyles
        // in notifyDataSetChanged.
        updateTabStyles();
    }

    /**
     * Colour of the titles; the selected one takes it too until setSelectTabTextColor is called.
     */
    public void setTextColor(int color) {
        // Both colours start equal (0xFF666666), so this changes the selected colour as well. Once
        // setSelectTabTextColor gives a different colour, only the other titles change. If the two
        // become equal again, they are linked again.
        if (mSelectedTextColor == mTabTextColor) {
            mSelectedTextColor = color;
        }
        mTabTextColor = color;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectTabTextColor(int color) {
        mSelectedTextColor = color;
        updateTabStyles();
    }
}
