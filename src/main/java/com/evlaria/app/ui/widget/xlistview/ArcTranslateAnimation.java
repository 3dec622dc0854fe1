package com.evlaria.app.ui.widget.xlistview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view from one point to another along an arc, as a fish leaps: x goes straight across
 * while y rises and falls back, peaking halfway at a height of half the horizontal distance.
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
        float lift = (float) Math.sin(Math.PI * interpolatedTime) * Math.abs(mToXDelta - mFromXDelta) / 2;
        // Screen y grows downward, so the lift is taken off.
        float dy = mFromYDelta + (mToYDelta - mFromYDelta) * interpolatedTime - lift;
        t.getMatrix().setTranslate(dx, dy);
    }
}
