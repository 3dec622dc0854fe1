/*
 * Asks the user to confirm saving a test configuration, using a layout built in code: a padded
 * LinearLayout holding one gray line of text. Confirming closes the dialog, has TestActivity save
 * its config and then ends the whole app process. Cancel only closes the dialog.
 */
package com.evlaria.app.ui.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.activity.TestActivity;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class TestSaveDialog extends BaseDialog {
    TestActivity activity;

    public TestSaveDialog(TestActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void initLayouts() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding values are raw pixels, not dp, and the right side gets none.
        layout.setPadding(32, 32, 0, 32);
        TextView tipView = new TextView(activity);
        tipView.setText(R.string.test_save_tips);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipView.setLayoutParams(params);
        tipView.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        tipView.setTextSize(16);
        layout.addView(tipView);

        setContentView(layout);
    }

    @Override
    protected void initViews() {
        showTitle(R.string.test_save_title);
        // The left button is confirm and the right is cancel, matching the order of the two
        // listeners below.
        showDouble(R.string.common_confirm, R.string.common_cancel);
        setOnDoubleListener(new OnLeftNavListener() {
                @Override
                public void onLeft() {
                    cancel();
                    // saveConfig must complete before the process is killed, because nothing after
                    // killProcess is guaranteed to run.
                    activity.saveConfig();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    // System.exit follows killProcess as a second way to end the process.
                    System.exit(1);
                }
            }, new OnRightNavListener() {

                @Override
                public void onRight() {
                    cancel();
                }
            });
    }
}
