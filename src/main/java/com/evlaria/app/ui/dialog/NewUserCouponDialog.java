/*
 * Shows a new-user coupon dialog with three buttons that each cancel it. The check button first
 * opens the coupon screen from the activity passed to the constructor.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;

public class NewUserCouponDialog extends Dialog{

    /**
     * Kept as an Activity so the check button can start the coupon screen from it.
     */
    Activity activity;

    public NewUserCouponDialog(Activity context, int theme) {
        super(context, theme);
        activity=context;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_coupon);

        findViewById(R.id.new_user_coupon_id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        findViewById(R.id.new_user_coupon_id_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is started before the dialog cancels itself.
                IntentManager.goCouponActivity(activity);
                cancel();
            }
        });
        findViewById(R.id.new_user_coupon_id_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
	}
}
