package com.handmark.pulltorefresh.library.internal;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from one point to another along an arc that rises a quarter of the horizontal
 * distance above the straight line between them, like a fish jumping out of the water.
 */
public class ArcTranslateAnimation extends Animation {

	private final float mFromXDelta;
	private final float mToXDelta;
	private final float mFromYDelta;
	private final float mToYDelta;

	public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromXDelta = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		mToYDelta = toYDelta;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float dx = mFromXDelta + (mToXDelta - mFromXDelta) * interpolatedTime;
		// highest halfway, back on the line at both ends
		float rise = Math.abs(mToXDelta - mFromXDelta) / 4 * (float) Math.sin(Math.PI * interpolatedTime);
		float dy = mFromYDelta + (mToYDelta - mFromYDelta) * interpolatedTime - rise;
		t.getMatrix().setTranslate(dx, dy);
	}

}
