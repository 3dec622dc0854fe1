/*
 * Wraps the caller's adapter so that each added header takes one full row of cells ahead of the
 * items, shifting every item's position by headers times columns. The row's first cell holds the
 * header, measured across the grid's width, and its other cells are invisible fillers as tall as
 * the header. Adding a header after an adapter is set notifies the grid's observers.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pull-to-refresh library's grid with headers: a GridView whose header views
 * come first, each across the whole width. A header takes one row of cells (positions count
 * them): the first cell shows it, the others are empty and as tall.
 */
public class HeaderGridView extends GridView {

	private final List<FullWidthLayout> mHeaders = new ArrayList<FullWidthLayout>();

	private HeaderAdapter mHeaderAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		FullWidthLayout layout = new FullWidthLayout(getContext());
		layout.addView(view);
		mHeaders.add(layout);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyHeadersChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	/**
	 * Holds a header and measures it across the grid's width, not just its cell.
	 */
	private final class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * An empty cell beside a header, as tall as it.
	 */
	private static final class Filler extends View {

		private final View mHeader;

		Filler(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	/**
	 * The headers' cells, then the caller's items.
	 */
	private final class HeaderAdapter implements ListAdapter {

		private final ListAdapter mAdapter;

		private final DataSetObservable mObservable = new DataSetObservable();

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		void notifyHeadersChanged() {
			mObservable.notifyChanged();
		}

		private int headerCells() {
			return mHeaders.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (mAdapter != null ? mAdapter.getCount() : 0);
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerCells()) {
				FullWidthLayout header = mHeaders.get(position / columns());
				return position % columns() == 0 ? header : new Filler(getContext(), header);
			}
			return mAdapter.getView(position - headerCells(), convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			// header cells are never recycled
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mAdapter.getItemViewType(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public boolean isEmpty() {
			return getCount() == 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && (mAdapter == null || mAdapter.areAllItemsEnabled());
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mObservable.registerObserver(observer);
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mObservable.unregisterObserver(observer);
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(observer);
			}
		}
	}

}
