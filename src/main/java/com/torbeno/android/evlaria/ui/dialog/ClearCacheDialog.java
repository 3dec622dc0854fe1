/*
 * Asks the user to confirm clearing the cache. Confirm closes this dialog first and then starts
 * the clearing request. A waiting dialog is shown from the request's start until it completes or
 * fails, and success adds a toast. The right button only closes the dialog.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class ClearCacheDialog extends BaseDialog {

    private Activity mActivity;

    public ClearCacheDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public ClearCacheDialog(Activity activity, int theme) {
        super(activity, theme);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showTitle(R.string.setting_clear_cache);

        showDouble(R.string.common_confirm, R.string.common_cancel);

        setOnDoubleListener(new OnLeftListener() {

            @Override
            public void onLeft() {
                // The waiting dialog is built on mActivity rather than on this dialog, which is
                // already cancelled at this point.
                cancel();

                final WaitingDialog waiting = new WaitingDialog(mActivity, mActivity.getString(R.string.clearing_cache_tip));

                AustriaApplication.mAustriaFuture.clearCache(new AustriaFutureListener(mActivity) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        waiting.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // On completion the waiting dialog is both dismissed and cancelled before
                        // the success toast.
                        waiting.dismiss();
                        waiting.cancel();
                        AustriaUtil.toast(mActivity, R.string.setting_clear_suceess);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        // A failure only closes the waiting dialog and shows no toast here.
                        waiting.dismiss();
                    }
                });
            }
        }, new OnRightListener() {

            @Override
            public void onRight() {
                cancel();
            }
        });
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_clear_cache);
    }

    /**
     * The layout has no views that need binding.
     */
    @Override
    protected void initViews() {

    }

}
