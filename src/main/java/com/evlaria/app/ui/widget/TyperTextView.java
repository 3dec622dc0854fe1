package com.evlaria.app.ui.widget;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Typewriter effect on a TextView: its current text appears one character after another over the
 * duration. The text keeps its spans, because each step shows a leading part of the same text.
 */
public class TyperTextView {

    private final TextView mTextView;
    private long mDuration = 1000L;
    private ValueAnimator mAnimator;
    /**
     * The text this effect last put in the view. Another text there means someone else set it (a
     * new page), and the effect stops.
     */
    private CharSequence mLastShown;

    public TyperTextView(TextView textView) {
        mTextView = textView;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * Types the text that the TextView holds now. A running effect is stopped first.
     */
    public void startAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final CharSequence text = mTextView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        mTextView.setText("");
        mLastShown = mTextView.getText();
        mAnimator = ValueAnimator.ofInt(0, text.length());
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int shown = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTextView.getText() != mLastShown) {
                    animation.cancel();
                    return;
                }
                int count = (Integer) animation.getAnimatedValue();
                if (count != shown) {
                    shown = count;
                    mTextView.setText(text.subSequence(0, count));
                    mLastShown = mTextView.getText();
                }
            }
        });
        mAnimator.start();
    }
}
