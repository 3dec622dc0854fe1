package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * Stand-in for the pull-to-refresh library's header and footer base: PullToRefreshBase drives it
 * through the states below, and a subclass (the app's EvlaRiaHeader/FootLoadingLayout) draws each
 * state in its *Impl hooks. Its child (inflated by the subclass) sits in this FrameLayout, pinned
 * to the edge that faces the list.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		// A subclass that names a default drawable gets it now; the app's name none (0).
		int drawableResId = getDefaultDrawableResId();
		if (drawableResId != 0) {
			onLoadingDrawableSet(context.getResources().getDrawable(drawableResId));
		}
	}

	/**
	 * How far the user must pull to refresh: the size of what the layout shows.
	 */
	public final int getContentSize() {
		return getContentSizeImpl();
	}

	public final void setHeight(int height) {
		setHeightImpl(height);
	}

	/**
	 * Pulled by scaleOfLayout times the content size.
	 */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	/** Pulled, not yet far enough to refresh. */
	public final void pullToRefresh() {
		pullToRefreshImpl();
	}

	/** Pulled far enough: letting go refreshes. */
	public final void releaseToRefresh() {
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		refreshingImpl();
	}

	/** Back at rest. */
	public final void reset() {
		resetImpl();
	}

	/** Hidden while the other end refreshes. */
	public final void hideAllViews() {
		hideAllViewsImpl();
	}

	public final void showInvisibleViews() {
		showInvisibleViewsImpl();
	}

	/**
	 * The app's layouts show no label, so this sets nothing.
	 */
	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	public abstract void setArrowWhite(boolean isWhite);

	protected abstract int getContentSizeImpl();

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void setHeightImpl(int height);

	protected abstract void setWidthImpl(int width);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void resetImpl();

	protected abstract void hideAllViewsImpl();

	protected abstract void showInvisibleViewsImpl();

}
