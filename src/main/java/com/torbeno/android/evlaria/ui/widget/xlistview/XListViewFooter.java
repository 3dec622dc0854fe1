/*
 * Footer view for a list that inflates a content area holding a shark and two fish images and
 * animates them while loading. setState stores the state in mState, shows the content for
 * STATE_READY, hides it for any value other than STATE_READY or STATE_LOADING, and on
 * STATE_LOADING starts the loop in addAnimation. On API 11 and above two AnimatorSets alternate,
 * each one's end listener starting the other set and the next fish arc; below API 11 the end of
 * one TranslateAnimation restarts it and the fish. Each restart checks mState, so moving to
 * another state stops the loop after the pass in progress ends. The bottom margin accessors read
 * and write the content view's margin.
 */
package com.torbeno.android.evlaria.ui.widget.xlistview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;

public class XListViewFooter extends RelativeLayout {

    /**
     * Any value other than READY or LOADING acts like STATE_NORMAL and hides the content.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context mContext;

    private View mContentView;
    private ImageView mShark;
    private ImageView mFish;
    private ImageView mFish2;

    /**
     * Shark passes for API 11 and above: animatorSet moves right then flips, and animatorSet2
     * moves back and flips again; both stay null below API 11.
     */
    private AnimatorSet animatorSet;
    private AnimatorSet animatorSet2;

    /**
     * translateAnimation1 moves mFish in both branches; translateAnimation11 moves the shark only
     * below API 11, and translateAnimation2 is created only on API 11 and above.
     */
    private Animation translateAnimation1;
    private Animation translateAnimation11;

    private Animation translateAnimation2;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * STATE_LOADING leaves visibility as it was, so the content shows while loading only if an
     * earlier call made it visible.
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
     * Negative heights are ignored and leave the current margin in place.
     */
    public void setBottomMargin(int height) {
        if (height < 0)
            return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    private void initView(Context context) {
        mContext = context;
        RelativeLayout moreView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.xlistview_footer, null);
        addView(moreView);

        moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_id_footer);

        mShark = (ImageView) moreView.findViewById(R.id.xlistview_id_shark);
        mFish = (ImageView) moreView.findViewById(R.id.xlistview_id_fish);
        mFish2 = (ImageView) moreView.findViewById(R.id.xlistview_id_fish2);

        // All animation positions are fractions of this width, so the motion scales with the
        // screen.
        int width = DeviceUtil.getDevice(mContext).getWidth();

        if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
            animatorSet = new AnimatorSet();
            animatorSet2 = new AnimatorSet();

            // On a 1000 px wide screen the shark slides from 100 to 800 over 1250 ms; the 1 ms
            // rotationY from 0 to 180 then mirrors it.
            Animator animator1 = ObjectAnimator.ofFloat(mShark, "translationX", width * 0.1f,
                    width * 0.8f);
            animator1.setDuration(1250);

            Animator animator2 = ObjectAnimator.ofFloat(mShark, "rotationY", 0, 180);
            animator2.setDuration(1);

            Animator animator31 = ObjectAnimator.ofFloat(mShark, "translationX", width * 0.8f,
                    width * 0.1f);
            animator31.setDuration(1250);

            Animator animator41 = ObjectAnimator.ofFloat(mShark, "rotationY", 180, 0);
            animator41.setDuration(1);

            animatorSet.play(animator1).before(animator2);
            animatorSet2.play(animator31).before(animator41);

            // Fish arcs use 25% and 65% of the width over 750 ms, so each one finishes before the
            // 1250 ms shark pass that started with it.
            translateAnimation1 = new ArcTranslateAnimation(width * 0.25f, width * 0.65f, 0, 0);
            translateAnimation1.setDuration(750);

            translateAnimation2 = new ArcTranslateAnimation(width * 0.65f, width * 0.25f, 0, 0);
            translateAnimation2.setDuration(750);
        } else {

            translateAnimation1 = new ArcTranslateAnimation(width * 0.25f, width * 0.65f, 0, 0);
            translateAnimation1.setDuration(1000);

            // Below API 11 the shark slides from 10% to 80% of the width over 2000 ms without
            // turning.
            translateAnimation11 = new TranslateAnimation(width * 0.1f, width * 0.8f, 0, 0);
            translateAnimation11.setDuration(2000);
        }

    }

    private void addAnimation() {

        if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
            animatorSet.start();
            mFish.startAnimation(translateAnimation1);

            // Clearing first keeps one listener per set, so repeated switches to STATE_LOADING do
            // not stack listeners that would start the other set several times.
            animatorSet.removeAllListeners();
            animatorSet2.removeAllListeners();
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // This check ends the loop: once setState leaves STATE_LOADING, the finished
                    // pass starts nothing new.
                    if (mState == STATE_LOADING) {
                        animatorSet2.start();
                        mFish2.startAnimation(translateAnimation2);
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            animatorSet2.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    if (mState == STATE_LOADING) {
                        mFish.startAnimation(translateAnimation1);
                        animatorSet.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

        } else {

            // This branch restarts the shark and fish every time translateAnimation11 ends,
            // while mState stays STATE_LOADING.
            mShark.setAnimation(translateAnimation11);
            mFish.startAnimation(translateAnimation1);

            translateAnimation11.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mState == STATE_LOADING) {
                        mShark.startAnimation(translateAnimation11);
                        mFish.startAnimation(translateAnimation1);
                    }
                }
            });

        }

    }

	/**
	 * Read by the animation end listeners to decide whether to keep looping.
	 */
	private int mState;

}
