package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.EvlaRiaFootLoadingLayout;
import com.handmark.pulltorefresh.library.internal.EvlaRiaHeaderLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Stand-in for the pull-to-refresh library's widget: a small working one. It hosts a refreshable
 * view (made by the subclass) between a header (the app's EvlaRiaHeaderLoadingLayout) and a footer
 * (EvlaRiaFootLoadingLayout), both kept out of sight. When the view is at its start (or end) and
 * the mode allows it, a drag pulls the header (or footer) in; letting go past the header's content
 * refreshes: the header stays shown and the listener is called, until onRefreshComplete puts it
 * away. Vertical only.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which ends may be pulled.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/**
	 * Called when a refresh starts at either end.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called when a refresh starts, by end: down is the start (header), up the end (footer).
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Called when the last item comes into sight, and when it leaves it.
	 */
	public interface OnLastItemVisibleListener {
		void onLastItemVisible();

		void onLastItemInVisible();
	}

	/** A drag of 2 px moves the header 1 px. */
	private static final float FRICTION = 2.0f;

	private static final int SCROLL_DURATION = 200;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	private final T mRefreshableView;

	private final LoadingLayout mHeaderLayout;

	private final LoadingLayout mFooterLayout;

	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;

	/** The end being pulled or refreshing. */
	private Mode mCurrentMode = Mode.PULL_FROM_START;

	private int mState = STATE_RESET;

	private boolean mIsBeingDragged;

	private float mInitialY;

	private float mLastY;

	private float mLastX;

	private ValueAnimator mScrollAnimator;

	private OnRefreshListener<T> mOnRefreshListener;

	private OnRefreshListener2<T> mOnRefreshListener2;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		// the visibility attribute is the widget's own: the view shows whenever the widget does
		mRefreshableView.setVisibility(View.VISIBLE);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mHeaderLayout = new EvlaRiaHeaderLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, null);
		mFooterLayout = new EvlaRiaFootLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, null);
		updateLoadingLayouts();
	}

	/**
	 * The view the widget hosts, made once in the constructor.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			mMode = mode;
			updateLoadingLayouts();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/**
	 * Both the header's and the footer's label.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mHeaderLayout.setLastUpdatedLabel(label);
				mFooterLayout.setLastUpdatedLabel(label);
			}
		};
	}

	/** Whether the header is out, for a refresh or a pull. */
	public final boolean isHeaderShown() {
		return mState != STATE_RESET && mCurrentMode == Mode.PULL_FROM_START;
	}

	/** Whether the footer is out, for a refresh or a pull. */
	public final boolean isFooterShown() {
		return mState != STATE_RESET && mCurrentMode == Mode.PULL_FROM_END;
	}

	/**
	 * Starts a refresh as if the user had pulled the header (or, when the mode has none, the
	 * footer), calling the listener; nothing while one runs.
	 */
	public final void setRefreshing() {
		if (mState == STATE_REFRESHING || mMode == Mode.DISABLED) {
			return;
		}
		mCurrentMode = mMode.showHeader() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		setState(STATE_REFRESHING);
	}

	/**
	 * Ends the refresh: the header (or footer) goes back out of sight.
	 */
	public final void onRefreshComplete() {
		if (mState == STATE_REFRESHING) {
			setState(STATE_RESET);
		}
	}

	private void updateLoadingLayouts() {
		removeView(mHeaderLayout);
		removeView(mFooterLayout);
		if (mMode.showHeader()) {
			addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (mMode.showFooter()) {
			addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		refreshLoadingViewsSize(getHeight());
	}

	/**
	 * The header and footer are as tall as the widget, with their content at the edge facing the
	 * view; negative padding keeps them above and below sight until pulled in.
	 */
	private void refreshLoadingViewsSize(int height) {
		if (height <= 0) {
			return;
		}
		if (mMode.showHeader()) {
			mHeaderLayout.setHeight(height);
		}
		if (mMode.showFooter()) {
			mFooterLayout.setHeight(height);
		}
		mRefreshableView.getLayoutParams().height = height;
		setPadding(0, mMode.showHeader() ? -height : 0, 0, mMode.showFooter() ? -height : 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize(h);
		// sizes changed inside a layout pass take effect in the next one
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			mLastY = mInitialY = event.getY();
			mLastX = event.getX();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && mState != STATE_REFRESHING) {
			// while a refresh runs the view scrolls as usual
			startDragIfPulled(event);
		}
		return mIsBeingDragged;
	}

	/**
	 * A move past the touch slop, mostly up or down, starts a pull of the end it goes away from,
	 * when the mode has that end and the view shows it.
	 */
	private void startDragIfPulled(MotionEvent event) {
		float y = event.getY();
		float dy = y - mLastY;
		if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mLastX)) {
			if (mMode.showHeader() && dy > 0 && isReadyForPullStart()) {
				mLastY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.showFooter() && dy < 0 && isReadyForPullEnd()) {
				mLastY = y;
				mIsBeingDragged = true;
				mCurrentMode = Mode.PULL_FROM_END;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = mInitialY = event.getY();
				mLastX = event.getX();
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				// a touch that no child took starts its pull here
				if (!mIsBeingDragged) {
					startDragIfPulled(event);
				}
				if (mIsBeingDragged) {
					mLastY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == STATE_RELEASE_TO_REFRESH
							&& (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
						setState(STATE_REFRESHING);
					} else {
						setState(STATE_RESET);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Moves the pulled end in by the drag (at most the widget's height) and tells its layout how
	 * far it is out.
	 */
	private void pullEvent() {
		int newScroll;
		LoadingLayout layout;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
			layout = mFooterLayout;
		} else {
			newScroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
			layout = mHeaderLayout;
		}
		newScroll = Math.max(-getHeight(), Math.min(getHeight(), newScroll));
		scrollTo(0, newScroll);
		int itemDimension = layout.getContentSize();
		if (newScroll != 0 && itemDimension > 0) {
			layout.onPull(Math.abs(newScroll) / (float) itemDimension);
			if (itemDimension >= Math.abs(newScroll)) {
				if (mState != STATE_PULL_TO_REFRESH) {
					setState(STATE_PULL_TO_REFRESH);
				}
			} else if (mState != STATE_RELEASE_TO_REFRESH) {
				setState(STATE_RELEASE_TO_REFRESH);
			}
		}
	}

	private void setState(int state) {
		mState = state;
		LoadingLayout current = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		LoadingLayout other = current == mHeaderLayout ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case STATE_PULL_TO_REFRESH:
				current.pullToRefresh();
				break;
			case STATE_RELEASE_TO_REFRESH:
				current.releaseToRefresh();
				break;
			case STATE_REFRESHING:
				current.refreshing();
				other.hideAllViews();
				int size = current.getContentSize();
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? size : -size);
				callRefreshListener();
				break;
			case STATE_RESET:
			default:
				smoothScrollTo(0);
				mHeaderLayout.reset();
				mFooterLayout.reset();
				other.showInvisibleViews();
				break;
		}
	}

	private void callRefreshListener() {
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			} else {
				mOnRefreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	private void smoothScrollTo(int y) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		if (getScrollY() == y) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

}
