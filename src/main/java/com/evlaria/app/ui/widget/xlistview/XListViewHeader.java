package com.evlaria.app.ui.widget.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evlaria.app.ui.widget.DrawView;

/**
 * Pull-to-refresh header of XListView: a strip whose height follows the pull, with the DrawView
 * outline in its middle. While pulling, the outline is drawn as far as the pull has gone; while
 * refreshing it runs its waiting animation.
 */
public class XListViewHeader extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private final FrameLayout mContainer;
    private final DrawView mDrawView;
    private final int mContentHeight;
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        mContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mContainer = new FrameLayout(context);
        mDrawView = new DrawView(context);
        mContainer.addView(mDrawView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The strip starts closed.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        mDrawView.stop();
    }

    /**
     * The height at which a release starts a refresh, and at which the header rests meanwhile.
     */
    public int getContentHeight() {
        return mContentHeight;
    }

    public void setBlackStyle(boolean black) {
        mDrawView.setColor(black ? 0xFF000000 : 0xFFFFFFFF);
        mDrawView.invalidate();
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mDrawView.start(30);
        } else if (mState == STATE_REFRESHING) {
            mDrawView.stop();
            mDrawView.drawing(0);
        }
        mState = state;
    }

    public void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        // The outline grows with the pull, complete at the refresh height.
        if (mState != STATE_REFRESHING) {
            mDrawView.drawing(Math.min(100, height * 100 / mContentHeight));
        }
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }
}
