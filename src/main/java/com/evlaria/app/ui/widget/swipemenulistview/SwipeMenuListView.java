/*
 * Wraps any adapter in MenuAdapter so each row is a SwipeMenuLayout, with a menu the creator fills
 * when that row view is first made. onInterceptTouchEvent records the touch down and the row under
 * it and closes any other open row; once a move goes further sideways than the touch slop and
 * further sideways than up or down, the list takes the gesture, cancels its own press handling and
 * scrolls the row with the finger. On up or cancel the row snaps open or shut at half the menu
 * width. mOpenRow holds the one open row and is cleared when that row is closed, tapped or
 * rebound.
 */
package com.evlaria.app.ui.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped to the left to show a menu of buttons (edit, delete, ...). The
 * SwipeMenuCreator fills each row's menu; a tap on a button goes to the OnMenuItemClickListener
 * with the row's position and the button's index, and closes the menu. Only one row is open at a
 * time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;

    private float mDownX, mDownY;
    /**
     * The row's scrollX at the touch down, so a swipe on an open row goes on from its open offset.
     */
    private int mStartOffset;
    /**
     * Null when the touch is below the rows or on a view that is not a SwipeMenuLayout, such as a
     * header.
     */
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;
    /**
     * True from the moment a swipe is recognised until the finger lifts or the gesture is
     * cancelled.
     */
    private boolean mSwiping = false;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null goes through unwrapped, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int position, SwipeMenu menu, int index) {
        // The menu closes before the listener runs; position is the index the row was last bound
        // with in getView.
        row.smoothClose();
        if (mOpenRow == row) {
            mOpenRow = null;
        }
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mTouchRow = rowAt(mDownX, mDownY);
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            // A touch anywhere else closes the open row.
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                mOpenRow.smoothClose();
                mOpenRow = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (isHorizontalSwipe(ev)) {
                // Intercepting sends the rest of the gesture to onTouchEvent instead of the row's
                // children.
                return true;
            }
            break;
        default:
            break;
        }
        // Until a swipe is recognised, ListView keeps handling scrolls and clicks as usual.
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        if (mSwiping) {
            return true;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // E.g. with a slop of 16 px, dx -30 and dy 10 start a swipe, while dx -30 and dy 40 do
        // not.
        if (mTouchRow != null && mTouchRow.getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mSwiping = true;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the sideways gesture away.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The list's own press and click handling ends here.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child takes the touch down, later events come straight here without
        // interception, so detection must also run here.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !mSwiping) {
            isHorizontalSwipe(ev);
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Moving left raises the offset: start 0, down at x 500, now at 380 gives 120, which
            // swipeTo then clamps.
            mTouchRow.swipeTo(mStartOffset + (int) (mDownX - ev.getX()));
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mSwiping = false;
            // More than half shown opens the menu; less closes it.
            if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                mTouchRow.smoothOpen();
                mOpenRow = mTouchRow;
            } else {
                mTouchRow.smoothClose();
                if (mOpenRow == mTouchRow) {
                    mOpenRow = null;
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Puts each row of the screen's adapter into a SwipeMenuLayout with its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // A reused row keeps the menu it was built with and passes its old content to the
                // wrapped adapter as convertView; it snaps shut so the new position does not show
                // an open menu.
                row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.closeAtOnce();
            } else {
                // The creator runs once per new row view; without one the menu is empty, its width
                // is 0 and the row cannot be swiped.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), menu, SwipeMenuListView.this);
                row.setContentView(mAdapter.getView(position, null, parent));
            }
            // Updated on each bind so a button tap reports the row now on screen.
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its data change notices reach the list
            // directly.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so a reused SwipeMenuLayout holds content of the
            // matching type when it goes back to the wrapped adapter.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
