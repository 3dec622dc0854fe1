/*
 * Shows the logged-out panel of the user screen inside the UserActivity it is given; it is not an
 * Activity itself. The first call to show inflates a ViewStub and wires every control once. Later
 * calls only make the same view visible again, and hide sets it to GONE if it was ever inflated.
 * The panel offers two login entries and a share checkbox whose state is passed into the Weibo
 * login. It also has a row of counters that all read zero, three of which act as tabs that
 * highlight the one tapped.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;

import com.torbeno.android.evlaria.system.global.IntentManager;
import com.evlaria.app.R;

public class UserUnloginActivity {

    private View       mViewUnlogin;
    /**
     * Whether the Weibo login should also share. It starts true and flips on each tap of the share
     * text. The listener reads it at click time, so the latest choice reaches the login screen.
     */
    private boolean    mIsShare = true;
    private UserActivity mActivity;

    public UserUnloginActivity(UserActivity activity) {
        mActivity = activity;
    }

    public void show() {
        // A ViewStub can be inflated only once, because it replaces itself in the hierarchy. Later
        // calls therefore reuse mViewUnlogin and only change its visibility.
        if (mViewUnlogin == null) {
            ViewStub stub = (ViewStub) this.mActivity.findViewById(R.id.user_id_unlogin_stub);
            mViewUnlogin = stub.inflate();

            View ll_weibo = mViewUnlogin.findViewById(R.id.user_unlogin_id_weibo_root);
            ll_weibo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mIsShare when the tap happens, not when the listener was created, so
                    // toggling the checkbox beforehand takes effect.
                    IntentManager.goWeiboLoginActivity(mActivity, mIsShare, 0);
                }
            });

            View ll_xq_login = mViewUnlogin.findViewById(R.id.user_unlogin_id_xq_root);
            ll_xq_login.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goXQLoginActivity(mActivity, 0);
                }
            });

            final TextView tvWeiboShare = (TextView) mViewUnlogin.findViewById(R.id.user_unlogin_id_weibo_share);
            tvWeiboShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first, then the left drawable is redrawn for the new
                    // state, so the icon and the flag stay in step.
                    mIsShare = !mIsShare;
                    if (mIsShare) {
                        tvWeiboShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_checkbox_selected, 0,
                                                                             0, 0);
                    } else {
                        tvWeiboShare.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_checkbox_unselected, 0,
                                                                             0, 0);
                    }
                }
            });

            final TextView tvOrder = (TextView) mViewUnlogin.findViewById(R.id.user_data_id_order);
            final TextView tvLike = (TextView) mViewUnlogin.findViewById(R.id.user_data_id_like);
            final TextView tvShare = (TextView) mViewUnlogin.findViewById(R.id.user_data_id_share);
            final TextView tvFollow = (TextView) mViewUnlogin.findViewById(R.id.user_data_id_follow);
            final TextView tvFans = (TextView) mViewUnlogin.findViewById(R.id.user_data_id_fans);
            // Each counter label is formatted with a fixed 0, and nothing in this class updates
            // these labels later.
            tvOrder.setText(mActivity.getString(R.string.user_data_order_title, 0));
            tvLike.setText(mActivity.getString(R.string.user_data_liked_title, 0));
            tvShare.setText(mActivity.getString(R.string.user_data_share_title, 0));
            tvFollow.setText(mActivity.getString(R.string.user_data_follow_title, 0));
            tvFans.setText(mActivity.getString(R.string.user_data_fans_title, 0));
            // The order counter starts black and like and share start gray, so order begins as the
            // highlighted tab by color.
            tvOrder.setTextColor(Color.BLACK);
            tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
            tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
            // The three tab listeners follow one pattern. The tapped view gets the user_tab_line
            // drawable below its text and black text. The other two lose their drawables and turn
            // common_normal_gray. Follow and fans get no listener and keep the look set above.
            tvOrder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvOrder.setTextColor(Color.BLACK);
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                }
            });
            tvLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvOrder.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvLike.setTextColor(Color.BLACK);
                    tvShare.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                }
            });
            tvShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvShare.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.user_tab_line);
                    tvOrder.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvLike.setTextColor(mActivity.getResources().getColor(R.color.common_normal_gray));
                    tvShare.setTextColor(Color.BLACK);
                }
            });
        } else {
            // The panel is already inflated and wired, so this only restores visibility after a
            // hide.
            mViewUnlogin.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (mViewUnlogin != null) {
            mViewUnlogin.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the host activity to hide both right-side controls. It touches nothing in the panel, so
     * it does not depend on show having run.
     */
    public void updateView() {
        mActivity.hideRight();
        mActivity.hiddenRightII();
    }
}
