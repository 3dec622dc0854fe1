/*
 * Maps animation progress through a shifted sine wave so each cycle rises and falls back; the
 * constructor taking Context and AttributeSet ignores both and keeps the defaults.
 */
package com.evlaria.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

/**
 * 插值器
 */
public class XCycleInterpolator implements Interpolator {
	private float mOffX = -0.25f;
	private float mOffY = 1.0f;
	private float mCycles = 1.0f; // 动画次数
	private double mRate = 0.5f; // 缩放设置

	public XCycleInterpolator() {
	}

	public XCycleInterpolator(float cycles) {
		mCycles = cycles;
	}

	public XCycleInterpolator(float offx, float offy, float cycles, float rate) {
		mOffX = offx;
		mOffY = offy;
		mCycles = cycles;
		mRate = rate;
	}

	public XCycleInterpolator(Context context, AttributeSet attrs) {
	}

	/**
	 * y = rate * (offY + sin(2 * cycles * PI * (offX + x)))
	 */
	@Override
	public float getInterpolation(float input) {

		// With the defaults the result is 0 at x = 0, 1 at x = 0.5 and 0 again at x = 1.
		return (float) (mRate * (mOffY + Math.sin(2 * mCycles * Math.PI
				* (mOffX + input))));
	}

}
