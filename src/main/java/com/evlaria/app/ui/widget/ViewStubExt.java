package com.evlaria.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Placeholder over a screen's content that stays empty and hidden until a load fails. show() puts
 * up the view for the failure (built on first use, like a ViewStub) and hide() takes it away. A tap
 * on the shown view is a click on this layout, so its OnClickListener is the retry action.
 */
public class ViewStubExt extends FrameLayout {

    /**
     * The views this stub can show. The FADE_ ones fade in.
     */
    public enum EViewStubLayout {
        ERROR("加载失败，点击重试", false),
        FADE_NETERROR("网络不给力，点击重试", true);

        final String tip;
        final boolean fade;

        EViewStubLayout(String tip, boolean fade) {
            this.tip = tip;
            this.fade = fade;
        }
    }

    private TextView mTipView;

    public ViewStubExt(Context context) {
        super(context);
        init();
    }

    public ViewStubExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVisibility(View.GONE);
        setClickable(true);
    }

    public void show(EViewStubLayout layout) {
        if (mTipView == null) {
            mTipView = new TextView(getContext());
            mTipView.setGravity(Gravity.CENTER);
            mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mTipView.setTextColor(0xFF666666);
            setBackgroundColor(0xFFF5F5F5);
            addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTipView.setText(layout.tip);
        boolean wasShown = getVisibility() == View.VISIBLE;
        setVisibility(View.VISIBLE);
        bringToFront();
        if (layout.fade && !wasShown) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            startAnimation(fadeIn);
        }
    }

    public void hide() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}
