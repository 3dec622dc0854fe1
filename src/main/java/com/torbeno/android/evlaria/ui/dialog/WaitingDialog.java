/*
 * Shows a progress dialog from the dialog_waiting layout with a tip text chosen at construction;
 * initViews copies mTips into waiting_id_tips.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.evlaria.app.R;

public class WaitingDialog extends BaseDialog {

	private String mTips;

	/**
	 * Uses common_dialog_style as the theme, while the other constructors take the theme from the
	 * caller.
	 */
	public WaitingDialog(Context context, String tips) {
		super(context, R.style.common_dialog_style);
		mTips = tips;
	}

	public WaitingDialog(Context context, int resId, int theme) {
		super(context, theme);
		// A resId of zero or below leaves mTips null, which then goes to setText unchanged.
		if (resId > 0) {
			mTips = context.getString(resId);
		}
	}

	public WaitingDialog(Context context, String tips, int theme) {
		super(context, theme);
		mTips = tips;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.dialog_waiting);
	}

	@Override
	protected void initViews() {
		TextView tvTips = (TextView) findViewById(R.id.waiting_id_tips);
		tvTips.setText(mTips);
	}
}
