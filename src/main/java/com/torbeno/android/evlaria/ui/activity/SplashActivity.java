/*
 * Shows the splash layout for a fixed delay, then opens the home activity and finishes. onCreate
 * starts a delay future through the application future with DELAY. On completion it records a heat
 * map entry and navigates home. onDestroy cancels the future when the activity goes away before
 * the delay ends.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseXQActivity;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

/**
 * splash界面
 *
 */
public class SplashActivity extends BaseXQActivity {

    /**
     * Delay length handed to delaySplash.
     */
    private static final int DELAY = 1300;
    private AgnettyFuture mDelayFuture;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The future is kept so onDestroy can cancel it.
        mDelayFuture = AustriaApplication.mAustriaFuture.delaySplash(DELAY, new AustriaFutureListener(this) {

            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                HeatMap.getInstance().put("home_TopicTab", "default");
                IntentManager.goHomeActivity(SplashActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initViews() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending delay when the splash is destroyed first.
        if (mDelayFuture != null) {
            mDelayFuture.cancel();
        }
    }
}
