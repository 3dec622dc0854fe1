/*
 * Shows a centred tip text with Cancel and Back buttons. Cancel only closes the dialog, while Back
 * finishes the activity that initViews found the dialog's context to be. The layout is built in
 * code as a padded LinearLayout holding one TextView.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class BreakModifyPhoneDialog extends BaseDialog {
	/**
	 * Set only in initViews, and only when mContext is an Activity; otherwise it stays null.
	 */
	Activity activity;
	protected BreakModifyPhoneDialog() {
		super(null);
	}
	@Override
	protected void initLayouts() {
		LinearLayout actionBar = new LinearLayout(mContext);
		actionBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		actionBar.setPadding(32, 32, 32, 32);

		TextView dialogText = new TextView(mContext);
		dialogText.setText(R.string.modify_phone_break_tip);
		dialogText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialogText.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
		dialogText.setGravity(Gravity.CENTER_HORIZONTAL);
		dialogText.setTextSize(16.0f);  
		dialogText.setPadding(0, 30, 0, 30); 
		actionBar.addView(dialogText);
		setContentView(actionBar);
	}
	@Override
	protected void initViews() {
		// The cast only happens once the type check passes, so a context that is not an Activity
		// is never cast.
		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
		}
		// The left button is labelled cancel and the right one back, matching the two listeners
		// below in that order.
		showDouble(R.string.common_cancel, R.string.common_back);
		setOnDoubleListener(new OnLeftNavListener() {
			
			@Override
			public void onLeft() {
				cancel();
			}
		}, new OnRightNavListener() {
			
			@Override
			public void onRight() {
				// Closes the whole screen hosting the dialog, not just the dialog.
				activity.finish();
			}
		});
	}
}
