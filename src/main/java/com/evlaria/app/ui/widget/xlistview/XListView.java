package com.evlaria.app.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-to-refresh at the top and load-more at the end. Pulling the first row down
 * opens the header; letting go past its full height refreshes. Reaching the last row loads the
 * next page, with the footer's shark swimming meanwhile. stopRefresh and stopLoadMore end each.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told to refresh and to load the next page.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    private static final float OFFSET_RADIO = 1.8f;     // finger distance per pixel of header
    private static final int SCROLL_DURATION = 400;

    private float mLastY = -1;
    private final Scroller mScroller;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        // Hidden until load-more is enabled.
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after the footers the screen added, and only once.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisibleHeight(0);
        }
    }

    /**
     * Shows the footer and loads more at the end, or hides it when there is nothing more.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else if (!mPullLoading) {
            mFooterView.setState(XListViewFooter.STATE_READY);
        }
    }

    /**
     * Black header outline for light backgrounds, white for dark ones.
     */
    public void setBlackStyle(boolean black) {
        mHeaderView.setBlackStyle(black);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Shows the refreshing header and refreshes, as a pull past the header does.
     */
    public void manualRefresh() {
        if (mEnablePullRefresh && !mPullRefreshing) {
            mPullRefreshing = true;
            mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
            mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(mEnablePullLoad ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
    }

    private void updateHeaderHeight(float delta) {
        int height = (int) delta + mHeaderView.getVisibleHeight();
        mHeaderView.setVisibleHeight(height);
        if (!mPullRefreshing) {
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the header in view while it grows.
        setSelection(0);
    }

    /**
     * Closes the header, or brings it back to its full height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderView.getContentHeight() : 0;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            final float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RADIO);
            }
            break;
        default:
            mLastY = -1;
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && !mPullRefreshing
                        && mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
                    mPullRefreshing = true;
                    mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mHeaderView.setVisibleHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer row coming into view means the end is reached: load the next page once.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
