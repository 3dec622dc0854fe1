/*
 * Shows the header refresh indicator through a DrawView drawn in black or white. The constructor
 * inflates a layout chosen by scroll direction, finds the image inside the inner layout, pins that
 * layout by mode, primes the view with drawing(100) and calls resetImpl. Both the pull-to-refresh
 * and refreshing states start the DrawView with 100 and the chosen colour, and reset stops it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

public class EvlaRiaHeaderLoadingLayout extends LoadingLayout {

	static final String LOG_TAG = "PullToRefresh-LoadingLayout";

	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	private RelativeLayout mInnerLayout;

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	protected final DrawView mHeaderImage;
	/**
	 * Read only when start is called, so a change made through setArrowWhite takes effect on the
	 * next start.
	 */
	private boolean mWhiteStyle = false;

	public EvlaRiaHeaderLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mMode = mode;
		mScrollDirection = scrollDirection;

		switch (scrollDirection) {
			case HORIZONTAL:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
				break;
			case VERTICAL:
			default:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_evlaria_header, this);
				break;

		}
		mInnerLayout = (RelativeLayout) findViewById(R.id.fl_inner);
		// The search is scoped to mInnerLayout, and the cast requires the view with this id to be
		// a DrawView.
		mHeaderImage = (DrawView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

		// Same edge rule as the footer: TOP or LEFT when pulling from the end, BOTTOM or RIGHT
		// otherwise.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;
			case PULL_FROM_START:
			default:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}

		// Initialize the defaults
		mHeaderImage.drawing(100);

		// Now call the main reset function
		resetImpl();
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// Do Nothing
	}

	@Override
	protected void pullToRefreshImpl() {
		Log.d("asd", hashCode() + " pullToRefreshImpl");
		// Colour comes from mWhiteStyle; the refreshing state repeats the same start call, so the
		// look does not change between the two states.
		if (mWhiteStyle) {
			mHeaderImage.start(100, Color.WHITE);
		} else {
			mHeaderImage.start(100, Color.BLACK);
		}
		
	}

	@Override
	protected void refreshingImpl() {
		Log.d("asd", hashCode() + " refreshingImpl");
		if (mWhiteStyle) {
			mHeaderImage.start(100, Color.WHITE);
		} else {
			mHeaderImage.start(100, Color.BLACK);
		}
	}

	@Override
	protected void releaseToRefreshImpl() {
		Log.d("asd", hashCode() + " releaseToRefreshImpl");
	}

	@Override
	protected void resetImpl() {
		Log.d("asd", hashCode() + " resetImpl");
		// Made visible again in case hideAllViewsImpl hid it, then the drawing is stopped.
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.stop();
	}

	@Override
	protected void setWidthImpl(int width) {
		// Needs existing layout params; requestLayout applies the new size on the next layout
		// pass.
		getLayoutParams().width = width;
		requestLayout();
	}

	@Override
	protected void setHeightImpl(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return 0;
	}

	@Override
	protected void showInvisibleViewsImpl() {
		// Only INVISIBLE is reversed, matching what hideAllViewsImpl sets; a GONE view is left as
		// it is.
		if (View.INVISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideAllViewsImpl() {
		if (mHeaderImage.getVisibility() == View.VISIBLE) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected int getContentSizeImpl() {
		int size;
		// Width for horizontal scrolling, height for vertical or anything else, read from the
		// inner layout's last measured size.
		switch (mScrollDirection) {
			case HORIZONTAL:
				size = mInnerLayout.getWidth();
				break;
			case VERTICAL:
			default:
				size = mInnerLayout.getHeight();
				break;
		}

		return size;
	}

	@Override
	public void setArrowWhite(boolean isWhite) {
		// Only stores the choice; nothing is redrawn until the next start.
		mWhiteStyle = isWhite;
	}
}
