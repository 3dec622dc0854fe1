/*
 * A ListView that measures itself at the full height of all its rows instead of scrolling, so it
 * can be placed inside a scrolling parent. init inflates a footer layout once at construction. The
 * class also keeps the adapter handed to setAdapter and a loading flag that onLoadMoreComplete
 * clears.
 */
package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evlaria.app.R;

public class NoScrollListView extends ListView {

    private int                      mCurrentScrollState;
    private OnLoadMoreListener       mOnLoadMoreListener;
    private ProgressBar              mProgressBarLoadMore;
    private RelativeLayout           mFooterView;
    private ListAdapter              adapter;
    private LayoutInflater           mInflater;
    private Object                   mRefreshObject = null;
    private int                      visibleLastIndex = 0;
    private int                      visibleItemCount;
    private boolean                  mIsLoadingMore = false;

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoScrollListView(Context context) {
        this(context, null);
    }


    /**
     * 自己测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 (536870911)
        // is the largest size that fits. AT_MOST with that size lets the list grow as tall as all
        // its rows.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, mExpandSpec);
    }


    /**
     * 初始化
     * @param context
     */
    void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is inflated with this list as parent and attachToRoot false, so it gets list
        // layout params but is not added to the list.
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.xlistview_footer, this, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter is kept alongside the one the superclass holds.
        this.adapter = adapter;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }


    /**
     * Callback for the load-more event.
     */
    public interface OnLoadMoreListener {

        public void onLoadMore();

    }

}
