/*
 * Footer view that shows a loading motion in which mShark sweeps back and forth while mFish and
 * mFish2 arc across the width. initView inflates the footer layout, finds the content area and the
 * three images, and builds the motions once. It uses property animators from API 11 up and view
 * Animations below that. setState records the state and, for STATE_LOADING, starts the motions.
 * The listener classes in this package then read mState and the animation fields through package
 * access to keep the cycle going.
 */
package com.evlaria.app.ui.widget.xlistview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.internal.ArcTranslateAnimation;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;

public class XListViewFooter extends RelativeLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context mContext;
    private View mContentView;
    ImageView mShark, mFish, mFish2;
    /**
     * The listeners read this on every leg end. setState writes it before starting the motions, so
     * the first end already sees STATE_LOADING.
     */
    int mState;
    Animation translateAnimation1, translateAnimation2, translateAnimation11;
    AnimatorSet animatorSet, animatorSet2;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated with no parent, so the root's XML layout params are not applied.
        // Its width is set to fill this footer right after addView.
        RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_id_footer);
        mShark = (ImageView) moreView.findViewById(R.id.xlistview_id_shark);
        mFish = (ImageView) moreView.findViewById(R.id.xlistview_id_fish);
        mFish2 = (ImageView) moreView.findViewById(R.id.xlistview_id_fish2);

        // This is the screen width in px. With 1080, the shark sweeps between 108 and 864 and the
        // fish arc between 270 and 702.
        int width = DeviceUtil.getDevice(mContext).getWidth();
        // AnimatorSet and ObjectAnimator need API 11, and the SDK string is parsed as a number.
        // Each branch leaves the other's fields null: animatorSet, animatorSet2 and
        // translateAnimation2 below 11, and translateAnimation11 from 11 up.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
            animatorSet = new AnimatorSet();
            animatorSet2 = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(mShark, "translationX", width * 0.1f, width * 0.8f)
                    .setDuration(1250);
            // A 1 ms rotationY of 180 mirrors the shark at the far side, and animator4 undoes it
            // at the start side.
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mShark, "rotationY", 0f, 180f).setDuration(1);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(mShark, "translationX", width * 0.8f,
                    width * 0.1f)
                    .setDuration(1250);
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(mShark, "rotationY", 180f, 0f).setDuration(1);
            // The flip runs only after the 1250 ms move ends.
            animatorSet.play(animator).before(animator2);
            animatorSet2.play(animator3).before(animator4);

            translateAnimation1 = new ArcTranslateAnimation(width * 0.25f, width * 0.65f, 0.0f, 0.0f);
            translateAnimation1.setDuration(750);

            translateAnimation2 = new ArcTranslateAnimation(width * 0.65f, width * 0.25f, 0.0f, 0.0f);
            translateAnimation2.setDuration(750);
        } else {
            translateAnimation1 = new ArcTranslateAnimation(width * 0.25f, width * 0.65f, 0.0f, 0.0f);
            translateAnimation1.setDuration(1000);
            translateAnimation11 = new TranslateAnimation(width * 0.1f, width * 0.8f, 0.0f, 0.0f);
            translateAnimation11.setDuration(2000);
        }
    }

    private void addAnimation() {
        // When animatorSet ends, animatorSet2 and the fish2 arc start, and when that leg ends this
        // pair restarts. Each link checks STATE_LOADING, so leaving that state ends the loop after
        // the current leg. The listeners are replaced on every call.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 11) {
            animatorSet.start();
            mFish.startAnimation(translateAnimation1);
            animatorSet.removeAllListeners();
            animatorSet2.removeAllListeners();
            animatorSet.addListener(new XListViewFooterSharkEndListener(this));
            animatorSet2.addListener(new XListViewFooterSharkReturnListener(this));
        } else {
            mShark.setAnimation(translateAnimation11);
            mFish.startAnimation(translateAnimation1);
            translateAnimation11.setAnimationListener(new XListViewFooterSharkTranslateListener(this));
        }
    }

    /**
     * Only STATE_READY shows the content, and any value other than READY or LOADING hides it.
     * LOADING leaves visibility unchanged and calls addAnimation again each time it is set.
     */
    public void setState(int state) {
        mState = state;
        if (state == STATE_READY) {
            mContentView.setVisibility(View.VISIBLE);
        } else if (state == STATE_LOADING) {
            addAnimation();
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Negative heights are ignored. The cast needs mContentView's parent in the inflated layout to
     * supply RelativeLayout params.
     */
    public void setBottomMargin(int height) {
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

}
