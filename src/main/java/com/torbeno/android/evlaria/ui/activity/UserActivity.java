/*
 * Profile screen that switches between two helper views, UserUnloginActivity and
 * UserLoginActivity, by login state, and shows a cart-count badge on the second right button. On
 * each resume it updates the active helper and the badge. The badge first uses
 * AustriaApplication.mShoppingCartNum, then a fresh cart-count request. That request's future is
 * kept so onPause, or a newer request, can cancel it. Favourite, order and message events go to
 * the logged-in helper.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.BadgeView;
import com.evlaria.app.R;

public class UserActivity extends BaseTopActivity implements View.OnClickListener {

    /**
     * Passed straight to the badge paint's setTextSize, so unlike the badge height it is not
     * scaled by screen density.
     */
    private static final int   MIN_FONT_SIZE = 24;

    private UserUnloginActivity mUnloginActivity;

    private UserLoginActivity   mLoginActivity;

    private BadgeView           mBvCartNums;

    /**
     * Pending cart-count request, or null when none is running; only one is kept at a time.
     */
    private AgnettyFuture       mGetShoppingCartNumFuture;

    private DeviceUtil.Device   mDevice;

    @Override
    protected void init() {
        super.init();

        // initTop uses this device's density to size the badge.
        mDevice = DeviceUtil.getDevice(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        cancelGetShoppingCartNumRequest();
    }

    @Override
    protected void initTop() {
        // The showBack extra picks the left button: a back arrow that finishes, or a settings
        // icon. It is final so the listener can read it.
        final boolean showBack = getIntent().getBooleanExtra("showBack", false);

        if (showBack) {
            showLeft(R.drawable.common_back_arrow);
        } else {
            showLeft(R.drawable.user_setting_ic);
        }

        showTitle(R.string.user_title);

        showRightBackground(R.drawable.user_msg_ic);

        showRightII(R.drawable.btn_shop_cart);

        setOnRightIIListener(new OnRightIIListener() {

            @Override
            public void onRightII() {
                if (AustriaApplication.mUser != null) {
                    IntentManager.goAuthWebActivity(UserActivity.this,
                            AustriaCst.REQUEST_API.SHOW_SHOPPING_CART, null);
                } else {
                    IntentManager.goLoginActivity(UserActivity.this);
                }
            }
        });
        
        // The badge is created only when the second right button is visible.
        if (mBtnRightII.getVisibility() == View.VISIBLE) {
            mBvCartNums = new BadgeView(this, mBtnRightII);
            mBvCartNums.setBadgePosition(2);

            // Height is 16 scaled by density; for example, density 2.0 gives 32.
            int h = (int) (16 * mDevice.getDensity());
            mBvCartNums.setHeight(h);
            mBvCartNums.setGravity(Gravity.CENTER);
            mBvCartNums.getPaint().setTextSize(MIN_FONT_SIZE);
            mBvCartNums.getPaint().setAntiAlias(true);
        }

        setOnLeftListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                if (showBack) {
                    finish();
                } else {
                    IntentManager.goSettingActivity(UserActivity.this);
                }
            }
        });

        setOnRightListener(new OnRightListener() {

            @Override
            public void onRight() {
                IntentManager.goMsgActivity(UserActivity.this);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user);
    }

    @Override
    protected void initViews() {
        mUnloginActivity = new UserUnloginActivity(this);

        mLoginActivity = new UserLoginActivity(this);

        // Logged-out users get no message button on the right.
        if (AustriaApplication.mUser == null) {
            mUnloginActivity.show();
            mLoginActivity.hide();

            hideRight();
        } else {
            mUnloginActivity.hide();
            mLoginActivity.show();

            showRightDrawable(R.drawable.user_msg_ic);
        }
    }

    /**
     * A login switches to the logged-in helper and brings back the message button; onUnLogined
     * reverses this.
     */
    @Override
    protected void onLogined() {
        super.onLogined();

        mUnloginActivity.hide();
        mLoginActivity.show();

        showRightDrawable(R.drawable.user_msg_ic);
    }

    @Override
    protected void onUnLogined() {
        super.onUnLogined();

        mUnloginActivity.show();
        mLoginActivity.hide();

        hideRight();
    }

    /**
     * Only the logged-in helper receives favourite, order and message events.
     */
    @Override
    protected void onAddFaver(Intent intent) {
        super.onAddFaver(intent);

        mLoginActivity.addFaver(intent);
    }

    @Override
    protected void onDelFaver(Intent intent) {
        super.onDelFaver(intent);

        mLoginActivity.delFaver(intent);
    }

    @Override
    protected void onOrder(Intent intent) {
        super.onOrder(intent);

        mLoginActivity.orderStatus(intent);
    }

    @Override
    protected void onMessage(Intent intent) {
        super.onMessage(intent);

        mLoginActivity.message(intent);
    }

    @Override
    protected void onDelMessage(Intent intent) {
        super.onDelMessage(intent);

        mLoginActivity.delMessage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateView();
    }

    /**
     * Refreshes whichever helper matches the current login state, then updates the cart badge.
     */
    private void updateView() {
        if (AustriaApplication.mUser == null) {
            mUnloginActivity.updateView();
        } else {
            mLoginActivity.updateView();
        }
        getShoppingCartNum();
    }
    
    private void cancelGetShoppingCartNumRequest() {
        // Cancelling and clearing the field lets getShoppingCartNum and onPause call this in any
        // order.
        if (mGetShoppingCartNumFuture != null) {
            mGetShoppingCartNumFuture.cancel();
            mGetShoppingCartNumFuture = null;
        }
    }
    
    /**
     * A logged-out user's badge is hidden and no request is made. A logged-in user's badge first
     * shows the stored count, capped as "99+": 150 shows "99+" and 42 shows "42".
     */
    private void getShoppingCartNum() {
        if (AustriaApplication.mUser == null) {
            if (mBvCartNums.isShown()) {
                mBvCartNums.hide();
            }
        } else {
            if (AustriaApplication.mShoppingCartNum > 0) {
                if (AustriaApplication.mShoppingCartNum > 99) {
                    mBvCartNums.setText("99+");
                } else {
                    mBvCartNums.setText(String.valueOf(AustriaApplication.mShoppingCartNum));
                }

                if (!mBvCartNums.isShown()) {
                    mBvCartNums.show();
                }
            } else {
                if (mBvCartNums.isShown()) {
                    mBvCartNums.hide();
                }
            }

            // Cancels any earlier request first, so only the newest one can update the badge.
            cancelGetShoppingCartNumRequest();

            mGetShoppingCartNumFuture = AustriaApplication.mAustriaFuture
                    .getShoppingCartNum(new AustriaFutureListener(this) {

                        @Override
                        public void onComplete(AgnettyResult result) {
                            super.onComplete(result);

                            Integer count = (Integer) result.getAttach();

                            // A positive count updates the global value and the badge text with
                            // the same 99+ cap. Zero or less only resets the global count to 0.
                            if (count > 0) {
                                AustriaApplication.mShoppingCartNum = count;
                                
                                if (count > 99) {
                                    mBvCartNums.setText("99+");
                                } else {
                                    mBvCartNums.setText(String.valueOf(count));
                                }

                                // The badge is shown only if the user is still logged in when the
                                // result arrives.
                                if (AustriaApplication.mUser != null) {
                                    if (!mBvCartNums.isShown()) {
                                        mBvCartNums.show();
                                    }
                                }
                            } else {
                                AustriaApplication.mShoppingCartNum = 0;
                            }

                            onFinish();
                        }

                        @Override
                        public void onException(AgnettyResult result) {
                            super.onException(result);

                            onFinish();
                        }

                        @Override
                        public void onNetUnavaiable(AgnettyResult result) {
                            super.onNetUnavaiable(result);

                            onFinish();
                        }

                        // Every end path calls this to drop the finished future, so the field is
                        // null again.
                        private void onFinish() {
                            cancelGetShoppingCartNumRequest();
                        }
                    });
        }
    }
    
}
