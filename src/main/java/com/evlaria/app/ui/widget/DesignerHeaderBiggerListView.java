package com.evlaria.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;

/**
 * List of the designer page. Its first header is the designer's banner with the round avatar on
 * it; pulling the list down past its top stretches the banner, which springs back on release. As
 * the banner scrolls away the screen is told how much of it still shows, to fade its top bar.
 */
public class DesignerHeaderBiggerListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * percent is the part of the banner still in view: 1 with the list at its top, 0 once the
     * banner has scrolled off.
     */
    public interface OnTopBarChangeListener {
        void OnChange(float percent);
    }

    Context mContext;
    RelativeLayout mCoverContainer;
    private ImageView mCoverView;
    private RoundImageView mAvatarView;
    private String mDesignerId;
    private String mHeaderPath = "";

    float mDeviceWidth;
    int mCoverHeight;
    int mCoverMaxHeight;
    private float mLastPercent = -1f;
    OnTopBarChangeListener mTopBarListener;

    public DesignerHeaderBiggerListView(Context context) {
        super(context);
        init(context);
    }

    public DesignerHeaderBiggerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The stretching banner is the only pull feedback.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        float density = context.getResources().getDisplayMetrics().density;
        mDeviceWidth = DeviceUtil.getDevice(context).getWidth();
        // Resting banner height from the device width until the banner image gives its own ratio.
        mCoverHeight = (int) (mDeviceWidth / 1.4883720930232558);
        mCoverMaxHeight = 2 * mCoverHeight;

        mCoverContainer = new RelativeLayout(context);
        mCoverContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCoverHeight));
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverView.setBackgroundColor(0xFFDDDDDD);
        mCoverContainer.addView(mCoverView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        int avatarSize = (int) (64 * density);
        mAvatarView = new RoundImageView(context);
        mAvatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAvatarView.setBorderWidth((int) (2 * density));
        mAvatarView.setBorderColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        avatarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        avatarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarParams.bottomMargin = (int) (16 * density);
        mCoverContainer.addView(mAvatarView, avatarParams);
        mAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the designer's user id has come.
                if (StringUtil.isNotBlank(mDesignerId)) {
                    IntentManager.goUserShowActivity(mContext, mDesignerId, 0);
                }
            }
        });

        addHeaderView(mCoverContainer, null, false);
        setOnScrollListener(this);
    }

    public void setOnTopBarChangeListener(OnTopBarChangeListener listener) {
        mTopBarListener = listener;
    }

    public void setDesignerId(String designerId) {
        mDesignerId = designerId;
    }

    public void setAvatar(String url) {
        EvlaRiaApplication.mImageLoader.displayImage(url, mAvatarView, EvlaRiaApplication.mImageAvatarDefaultOptions);
    }

    public void setHeaderImage(String url) {
        // The same url is not loaded again, so the heights are not reset either.
        if (url == null || url.equals(mHeaderPath)) {
            return;
        }
        mHeaderPath = url;
        EvlaRiaApplication.mImageLoader.displayImage(url, mCoverView, EvlaRiaApplication.mImageDefaultOptions,
                new XQImageLoadingListener(mContext) {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (loadedImage == null || loadedImage.getWidth() == 0) {
                            return;
                        }
                        // The banner keeps the image's ratio at the device width.
                        mCoverHeight = (int) (loadedImage.getHeight() * mDeviceWidth / loadedImage.getWidth());
                        mCoverMaxHeight = 2 * mCoverHeight;
                        mCoverContainer.getLayoutParams().height = mCoverHeight;
                        mCoverContainer.requestLayout();
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float percent = 0f;
        if (firstVisibleItem == 0 && getChildCount() > 0 && mCoverContainer.getHeight() > 0) {
            // The banner is the first child while it shows; its top goes negative as it scrolls.
            percent = (mCoverContainer.getHeight() + getChildAt(0).getTop()) / (float) mCoverContainer.getHeight();
            percent = Math.max(0f, Math.min(1f, percent));
        }
        if (percent != mLastPercent) {
            mLastPercent = percent;
            if (mTopBarListener != null) {
                mTopBarListener.OnChange(percent);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Spring back only when the banner is stretched.
            if (mCoverContainer.getHeight() > mCoverHeight) {
                Animation release = new ReleaseAnimation(mCoverContainer, mCoverHeight);
                release.setDuration(300L);
                mCoverContainer.startAnimation(release);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A finger pulling down past the top stretches the banner by half its move.
        if (isTouchEvent && deltaY < 0 && mCoverContainer.getHeight() <= mCoverMaxHeight) {
            int newHeight = mCoverContainer.getHeight() - deltaY / 2;
            mCoverContainer.getLayoutParams().height = Math.min(mCoverMaxHeight, Math.max(newHeight, mCoverHeight));
            mCoverContainer.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    /**
     * Animates a view's height from its height at the start to targetHeight.
     */
    static class ReleaseAnimation extends Animation {
        final View mView;
        final int mTargetHeight;
        final int mExtraHeight;

        ReleaseAnimation(View view, int targetHeight) {
            mView = view;
            mTargetHeight = targetHeight;
            mExtraHeight = targetHeight - view.getHeight();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            mView.getLayoutParams().height = (int) (mTargetHeight - mExtraHeight * (1 - interpolatedTime));
            mView.requestLayout();
        }
    }
}
