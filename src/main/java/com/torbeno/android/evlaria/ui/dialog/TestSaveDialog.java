/*
 * Asks the user to confirm saving the test settings. Confirming closes the dialog, has
 * TestActivity save its config, then kills the current process and calls System.exit. The right
 * button only closes the dialog.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.evlaria.ui.activity.TestActivity;
import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.evlaria.app.R;

public class TestSaveDialog extends BaseDialog {

    private TestActivity mAct;

    public TestSaveDialog(TestActivity activity, int theme) {
	super(activity, theme);
	mAct = activity;
    }

    @Override
    protected void initLayouts() {
	LinearLayout l = new LinearLayout(mAct);
	l.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.FILL_PARENT));
	// Left, top and bottom get 32 each and the right side gets none; setPadding takes raw pixels.
	l.setPadding(32, 32, 0, 32);

	TextView tv = new TextView(mAct);
	tv.setText(R.string.test_save_tips);
	tv.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));
	tv.setTextColor(mAct.getResources().getColor(R.color.common_normal_gray));
	tv.setTextSize(16);
	l.addView(tv);

	this.setContentView(l);
    }

    @Override
    protected void initViews() {
	showTitle(R.string.test_save_title);
	showDouble(R.string.common_confirm, R.string.common_cancel);
	setOnDoubleListener(new OnLeftListener() {
	    @Override
	    public void onLeft() {
		// Order matters here: saveConfig must complete before killProcess, because the process
		// ends at that call.
		TestSaveDialog.this.cancel();
		mAct.saveConfig();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	    }
	}, new OnRightListener() {
	    @Override
	    public void onRight() {
		TestSaveDialog.this.cancel();
	    }
	});
    }
}
