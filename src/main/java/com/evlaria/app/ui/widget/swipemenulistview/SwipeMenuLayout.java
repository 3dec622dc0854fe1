/*
 * A ViewGroup with two children: the adapter's content view at index 0 and a horizontal
 * LinearLayout with one TextView per SwipeMenuItem. onMeasure gives the row the width it is
 * offered and the height of its content, and the menu that height with its buttons' width.
 * onLayout places the menu at x = width, outside the row's own bounds, so scrolling the row's
 * scrollX from 0 to the menu width brings it into view. SwipeMenuListView drives that scroll
 * through swipeTo, smoothOpen, smoothClose and closeAtOnce, sets the position on every bind and
 * gets the button taps back.
 */
package com.evlaria.app.ui.widget.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of SwipeMenuListView: the adapter's view, with the menu buttons laid out just past its
 * right edge. Swiping scrolls the row to the left and so brings the menu in.
 */
class SwipeMenuLayout extends ViewGroup {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    /**
     * Set on each bind and read only when a button is tapped, so a reused row reports the position
     * it shows now.
     */
    private int mPosition;

    SwipeMenuLayout(Context context, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setSingleLine();
            if (item.getTitle() != null) {
                button.setText(item.getTitle());
            }
            // The item's size is taken as sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getTitleColor() != 0) {
                // 0 means no colour was set, and the TextView keeps its default; otherwise the id
                // is looked up as a colour resource.
                button.setTextColor(getResources().getColor(item.getTitleColor()));
            }
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            // A final copy of i for the listener, which reports the button's index in the menu.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, mPosition, mMenu, index);
                }
            });
            // Width is in pixels and height fills the menu; an item whose width is left at 0 gets
            // a button with no width.
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        // The adapter may hand back the same view it was given, which then stays where it is.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        // Index 0 keeps the content first in child order, so the menu draws after it.
        addView(contentView, 0);
    }

    void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 0 before the first measure or when the menu has no buttons; the list starts no swipe on such
     * a row.
     */
    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    /**
     * Moves the row to an offset between 0 (closed) and the menu width (open).
     */
    void swipeTo(int offset) {
        // Clamped: with a 300 px menu, 450 gives 300 and -20 gives 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    void smoothOpen() {
        // Animates the scrollX property over 200 ms.
        ObjectAnimator.ofInt(this, "scrollX", getMenuWidth()).setDuration(200).start();
    }

    void smoothClose() {
        ObjectAnimator.ofInt(this, "scrollX", 0).setDuration(200).start();
    }

    void closeAtOnce() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContentView != null) {
            LayoutParams lp = mContentView.getLayoutParams();
            // A positive height in the layout params is used exactly; MATCH_PARENT and
            // WRAP_CONTENT, which are negative, let the content pick its own height.
            int childHeightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            height = mContentView.getMeasuredHeight();
        }
        // The menu is as tall as the row and as wide as its buttons.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The menu's width is left out, so it lies past the right edge.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        // E.g. a row 720 px wide with a 300 px menu places it from 720 to 1020, fully shown once
        // scrollX is 300.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }
}
