package com.evlaria.app.ui.widget;

import android.widget.AbsListView;

/**
 * Scroll callbacks of a list widget that listens to its own scrolling (PullAndBiggerListView).
 */
public interface OnScrollListener {

    public void onScrollStateChanged(AbsListView view, int scrollState);

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
