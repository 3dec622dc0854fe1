/*
 * Builds endlessly repeating scale pulses for views, and stops them, through both the platform
 * Animation classes and the nineoldandroids ObjectAnimator. Both builders drive the scale with
 * XCycleInterpolator, whose default curve starts and ends each cycle at the starting scale, so
 * each restart joins without a jump. The cancel helpers zero the repeat count before cancelling so
 * an INFINITE animation no longer repeats. The DEBUG flag only turns on Log.d messages under TAG.
 */
package com.evlaria.app.utils;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

public class CycleAnimationUtils {


	public static final boolean DEBUG = true;
	public static final String TAG = "anim";

	/**
	 * 取消动画
	 * 
	 * @param anim
	 */
	public static void cancleAnimation(Animation anim) {
		// A null animation is ignored; the repeat settings are reset before cancel() so the
		// cancelled animation does not start another cycle.
		if (anim != null) {
			anim.setRepeatMode(0);
			anim.setRepeatCount(0);
			anim.cancel();
			if (DEBUG)
				log("cancel");
		}
	}

	/**
	 * 取消动画
	 * 
	 * @param view
	 * @return 返回已经移除的动画
	 */
	public static Animation clearAnimation(View view) {
		if (view == null)
			return null;

		// The view's animation is read before clearAnimation() detaches it, so the caller gets it
		// back and may start it again later; null comes back when the view had none.
		Animation anim = view.getAnimation();

		if (anim != null) {
			anim.setRepeatMode(0);
			anim.setRepeatCount(0);
			anim.cancel();
		}

		view.clearAnimation();

		if (DEBUG)
			log("stop--");

		return anim;
	}

	/**
	 * 创建 Animation
	 * 
	 * @return ScaleAnimation
	 */
	public static Animation createScaleAnimation() {
		// The defaults pulse from 1.0 to 1.1 around the view's centre; with the default
		// interpolator the scale is 1.0 at 0 s, 1.1 at 4 s and back to 1.0 at 8 s, then the cycle
		// restarts.
		return createScaleAnimation(1.0f, 1.1f, 0.5f, 0.5f);
	}

	/**
	 * 创建Animation
	 * 
	 * @param fromScale
	 *            开始缩放值
	 * @param toScale
	 *            结束缩放值
	 * @param pivotXValue
	 *            缩放中心点(X轴)偏移量.如 0.5f
	 * @param pivotYValue
	 *            缩放中心点(Y轴)偏移量.如 0.5f
	 * 
	 * @return ScaleAnimation
	 */
	public static Animation createScaleAnimation(final float fromScale,
			final float toScale, final float pivotXValue,
			final float pivotYValue) {

		Animation scale = new ScaleAnimation(fromScale, toScale, fromScale,
				toScale, Animation.RELATIVE_TO_SELF, pivotXValue,
				Animation.RELATIVE_TO_SELF, pivotYValue);

		scale.setRepeatMode(Animation.RESTART);
		scale.setRepeatCount(Animation.INFINITE);
		scale.setDuration(8000);
		scale.setInterpolator(new XCycleInterpolator());
		// Fill is enabled but neither before nor after, so the view is not held at a scaled state
		// outside the running animation.
		scale.setFillEnabled(true);
		scale.setFillBefore(false);
		scale.setFillAfter(false);

		if (DEBUG)
			log("start--");

		return scale;
	}

	/**
	 * 创建 ObjectAnimator
	 * 
	 * @param target
	 * @return ObjectAnimator
	 */
	public static ObjectAnimator getObjectAnimator(View target) {

		// Same pulse shape as createScaleAnimation but smaller, 1.0 to 1.06 over 12 s; the
		// returned animator is not started, so the caller must call start().
		return getObjectAnimator(target, 1.0f, 1.06f, 1.0f, 1.06f, 12000);
	}

	/**
	 * 创建 ObjectAnimator
	 * 
	 * @param target
	 *            目标View
	 * @param fromX
	 *            起始X尺寸
	 * @param toX
	 *            终止X尺寸
	 * @param fromY
	 *            起始Y尺寸
	 * @param toY
	 *            结束Y尺寸
	 * @param duration
	 *            动画周期
	 * 
	 * @return ObjectAnimator
	 */
	public static ObjectAnimator getObjectAnimator(View target, float fromX,
			float toX, float fromY, float toY, long duration) {

		PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX",
				fromX, toX);

		PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY",
				fromY, toY);

		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
				holder1, holder2);

		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new XCycleInterpolator());
		animator.setDuration(duration);

		return animator;
	}

	private static void log(String msg) {
		Log.d(TAG, msg);
	}
}
