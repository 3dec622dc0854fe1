/*
 * Shows a reminder dialog with a caller-supplied message and two buttons: the left one closes it,
 * the right one closes it and opens the shop settings screen with true as its extra argument.
 * initViews sets the title and buttons, and initLayouts builds the centered text.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

/**
 * 入驻资料提示对话框
 */
public class SettleTipDialog extends BaseDialog {

    Activity activity;
    private String tipText;

    public SettleTipDialog(Activity activity, String tipText, int theme) {
        super(activity, theme);
        this.activity = activity;
        this.tipText = tipText;
    }


    @Override
    protected void initViews() {
        showTitle("入驻资料提醒");
        showDouble("取消", "去编辑资料");
        setOnDoubleListener(new OnLeftNavListener() {
            @Override
            public void onLeft() {
                SettleTipDialog.this.cancel();
            }
        }, new OnRightNavListener() {
            @Override
            public void onRight() {
                SettleTipDialog.this.cancel();
                // Cancelling first removes the dialog before the new screen starts; the activity
                // given to the constructor launches it.
                IntentManager.goShopSettingActivity(activity, true);
            }
        });
    }

    @Override
    protected void initLayouts() {
        LinearLayout wrapLayout = new LinearLayout(activity);
        wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels and text size 16 in sp, as in the other settle dialog.
        wrapLayout.setPadding(32, 32, 32, 32);

        TextView txt = new TextView(activity);
        // A null tip shows as empty text, since TextView treats null as an empty string.
        txt.setText(tipText);
        txt.setGravity(Gravity.CENTER);
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        txt.setTextSize(16);
        wrapLayout.addView(txt);

        setContentView(wrapLayout);
    }

}
