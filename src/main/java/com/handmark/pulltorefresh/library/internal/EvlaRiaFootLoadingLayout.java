/*
 * Shows the refresh indicator for a pull-to-refresh footer as a shark and two fish swimming across
 * the screen. The constructor inflates a layout chosen by scroll direction, looks up the views,
 * builds every animation once from the screen width, pins the inner layout by mode and then
 * resets. refreshingImpl raises isFresh and starts the animations, end listeners restart them
 * while isFresh stays true, and resetImpl clears the flag and cancels the shark set. On API 11 and
 * later the shark runs as an AnimatorSet; on older releases it uses a plain TranslateAnimation.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

public class EvlaRiaFootLoadingLayout extends LoadingLayout {

	static final String LOG_TAG = "PullToRefresh-LoadingLayout";
	private LinearLayout mInnerLayout;
	private Context mContext;
	/**
	 * Shark sequence shared by newAnim, addAnimation and resetImpl; it stays null below API 11,
	 * which is why every use is null-checked.
	 */
	AnimatorSet animatorSet;
	private AnimatorSet animatorSet2;
	/**
	 * True only between refreshingImpl and resetImpl; the end listeners read it to decide whether
	 * to loop again.
	 */
	boolean isFresh = false;
	private Orientation mContentOrientation;

	private View mContentView;
	ImageView mShark;
	ImageView mFish;
	ImageView mFish2;
	Animation translateAnimation1;
	Animation translateAnimation2;
	Animation translateAnimation11;

	public EvlaRiaFootLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		mContentOrientation = scrollDirection;

		switch (scrollDirection) {
			case HORIZONTAL:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
				break;
			case VERTICAL:
			default:
				LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_evlaria_foot, this);
				break;

		}
		// Must follow inflation, because initView finds its views in the layout just inflated into
		// this view.
		initView(context);
		mInnerLayout = (LinearLayout) findViewById(R.id.fl_inner);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

		// Pins the inner layout to one edge: TOP or LEFT when pulling from the end, BOTTOM or
		// RIGHT otherwise, picked by scroll direction.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;
			case PULL_FROM_START:
			default:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}
		// Runs last so the views and animations built above already exist when the inherited reset
		// logic runs.
		reset();
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// Do Nothing
	}

	@Override
	protected void pullToRefreshImpl() {
		Log.d("pull", "pullToRefresh");
	}

	@Override
	protected void refreshingImpl() {
		Log.d("pull", "refreshing");
		// Set before addAnimation so that any end listener firing later sees true and keeps
		// looping.
		isFresh = true;
		addAnimation();
	}

	@Override
	protected void releaseToRefreshImpl() {
		Log.d("pull", "releaseToRefreshing");
	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void resetImpl() {
		Log.d("pull", "reset:"+hashCode());
		// Cleared before cancel, because Animator.cancel also delivers onAnimationEnd, and the
		// loop listener would restart the set if the flag were still true.
		isFresh = false;
		
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		// Undoes any INVISIBLE state left by hideAllViewsImpl.
		mContentView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// NO-OP
	}

	@Override
	protected void setWidthImpl(int width) {
		// Needs layout params, so the view must already have them, as it does once added to a
		// parent.
		getLayoutParams().width = width;
		requestLayout();
	}

	@Override
	protected void setHeightImpl(int height) {
		Log.d("asd", "" + height);
		getLayoutParams().height = height;
		requestLayout();
	}

	@Override
	protected void showInvisibleViewsImpl() {
		Log.d("asd", "123");
		// Only INVISIBLE is restored; a GONE view is left as it is.
		if (View.INVISIBLE == mContentView.getVisibility()) {
			mContentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void hideAllViewsImpl() {
		if (mContentView.getVisibility() == View.VISIBLE) {
			mContentView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		// 0 is never a valid resource id, so no default drawable is named; onLoadingDrawableSet
		// ignores drawables anyway.
		return 0;
	}

	@Override
	protected int getContentSizeImpl() {
		// Width is returned for horizontal scrolling, height otherwise.
		return mContentOrientation == Orientation.HORIZONTAL ? mInnerLayout.getWidth() : mInnerLayout.getHeight();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView(Context context) {
		mContext = context;
		mContentView = findViewById(R.id.xlistview_id_footer);
		mShark = (ImageView) findViewById(R.id.xlistview_id_shark);
		mFish = (ImageView) findViewById(R.id.xlistview_id_fish);
		mFish2 = (ImageView) findViewById(R.id.xlistview_id_fish2);
		newAnim();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void newAnim() {
		// Every x position below is a fraction of the display width in pixels; for example, on a
		// 1080 px screen the shark travels from 54 to 864.
		DisplayMetrics db = mContext.getResources().getDisplayMetrics();
		int width = db.widthPixels;
		// Level 11 is Honeycomb, the first release with the android.animation property animators;
		// the SDK string is parsed to compare it.
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			animatorSet = new AnimatorSet();
			animatorSet2 = new AnimatorSet();
			ObjectAnimator shrak1 = ObjectAnimator.ofFloat(mShark, "translationX", 0.05f * width, 0.8f * width);
			shrak1.setDuration(1250);
			// A 20 ms turn from 0 to 180 degrees about Y mirrors the shark so it faces back the
			// way it came.
			ObjectAnimator shrak1_rotate = ObjectAnimator.ofFloat(mShark, "rotationY", 0, 180);
			shrak1_rotate.setDuration(20);
			ObjectAnimator shrak2 = ObjectAnimator.ofFloat(mShark, "translationX", 0.8f * width, 0.05f * width);
			shrak2.setDuration(1250);
			ObjectAnimator shrak2_rotate = ObjectAnimator.ofFloat(mShark, "rotationY", 180, 0);
			shrak2_rotate.setDuration(20);

			// shark swims right, turns around, swims back and turns again
			animatorSet.play(shrak1_rotate).after(shrak1);
			// Together with the lines around it, this chains right swim, turn, left swim and turn
			// back, one cycle of 1250 + 20 + 1250 + 20 = 2540 ms.
			animatorSet.play(shrak2).after(shrak1_rotate);
			animatorSet.play(shrak2).before(shrak2_rotate);
			// Both fish animations take 750 ms; the first fish is built with x values of 0.25 and
			// 0.65 of the width, and the second with 0.45 and 0.05.
			translateAnimation1 = new ArcTranslateAnimation(0.25f * width, 0.65f * width, 0, 0);
			translateAnimation1.setDuration(750);
			translateAnimation2 = new ArcTranslateAnimation(0.45f * width, 0.05f * width, 0, 0);
			translateAnimation2.setDuration(750);
			// This listener sits on the first swim, not on the set, so removeAllListeners in
			// addAnimation leaves it in place.
			shrak1.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					mShark.getRotationX();
					// Puts the shark back to facing forward at the start of every cycle, in case a
					// cancel stopped it mid-turn.
					if (mShark.getRotationY() != 0) {
						mShark.setRotationY(0);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					Log.d("am", "set2:" + isFresh);
					// Launches the second fish once per cycle as the shark reaches the right side,
					// but only while refreshing.
					if (isFresh) {
						mFish2.startAnimation(translateAnimation2);
					}

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
		} else {
			// The pre-API-11 path sets a 1000 ms fish and a 2000 ms shark slide from 0.1 to 0.8 of
			// the width; translateAnimation2 stays null here.
			translateAnimation1 = new ArcTranslateAnimation(0.25f * width, 0.65f * width, 0, 0);
			translateAnimation1.setDuration(1000);
			translateAnimation11 = new TranslateAnimation(0.1f * width, 0.8f * width, 0, 0);
			translateAnimation11.setDuration(2000);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addAnimation() {
		// Listeners are removed before cancel, so the old loop listener cannot restart the set
		// from the end callback that cancel sends; the new one added below keeps a single loop
		// listener in place.
		if (animatorSet != null) {
			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
		mShark.clearAnimation();
		if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
			animatorSet.start();
			mFish.startAnimation(translateAnimation1);
			animatorSet.addListener(new AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					Log.d("am", "set1:" + isFresh + animation.hashCode());
					// keep looping while still refreshing
					if (isFresh) {
						// The set and the first fish restart together, so they stay in step each
						// cycle.
						animatorSet.start();
						mFish.startAnimation(translateAnimation1);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
		} else {
			// The shark animation is attached to the view rather than started; its end listener
			// then restarts the shark and the fish together.
			mShark.setAnimation(translateAnimation11);
			mFish.startAnimation(translateAnimation1);
			translateAnimation11.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mShark.startAnimation(translateAnimation11);
					mFish.startAnimation(translateAnimation1);
				}
			});

		}
	}

	/**
	 * Empty override, so colour changes requested by callers leave this footer's background as it
	 * is.
	 */
	@Override
	public void setBackgroundColor(int color) {

	}

	/**
	 * Ignored here, because the footer has no arrow to recolour.
	 */
	@Override
	public void setArrowWhite(boolean isWhite) {

	}
}
