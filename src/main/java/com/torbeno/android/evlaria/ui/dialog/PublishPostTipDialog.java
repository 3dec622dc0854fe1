/*
 * Shows a tip whose body is a single confirm button built in code: tapping it closes the dialog
 * and finishes the owning activity, while the dialog's cancel action only closes the dialog.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.torbeno.android.evlaria.ui.base.BaseTipDialog;
import com.evlaria.app.R;

public class PublishPostTipDialog extends BaseTipDialog {

    /**
     * Held as an Activity rather than a Context because the confirm button has to call finish on
     * it.
     */
    private Activity mAct;

    public PublishPostTipDialog(Activity context, int theme) {
	super(context, theme);
	mAct = context;
    }

    @Override
    public void initTip() {
	setTitleText(mAct.getString(R.string.publish_picword_submit_tip));
	setTitleSize(20);
	Button btn = new Button(mAct);
	btn.setBackgroundColor(mAct.getResources().getColor(R.color.common_white));
	btn.setText(mAct.getString(R.string.common_confirm));
	btn.setTextColor(mAct.getResources().getColor(R.color.common_normal_gray));
	btn.setTextSize(18);
	setView(btn);
	btn.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		// The dialog is cancelled before the activity is finished, so it is closed ahead of the
		// activity that owns its window.
		cancel();
		mAct.finish();
	    }
	});
	setCancelListener(new OnCancelListener() {
	    @Override
	    public void onCancel() {
		cancel();
	    }
	});

    }
}
