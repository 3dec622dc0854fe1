/*
 * Shows the apply_inxq_no_phone_pwd_tip text with a Close button and a button that cancels the
 * dialog and calls IntentManager.goBindPhoneActivity. initLayouts builds the layout in code, a
 * single centred grey 16sp TextView inside a full-size LinearLayout. initViews attaches the two
 * buttons.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class ApplyNoPhonePwdDialog extends BaseDialog {

    /**
     * Passed to IntentManager when the right button opens the next screen.
     */
    Activity activity;

    public ApplyNoPhonePwdDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    protected void initLayouts() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Padding is in pixels: 32 on the left, top and bottom, none on the right.
        linearLayout.setPadding(32, 32, 0, 32);
        TextView txt = new TextView(mContext);
        txt.setText(R.string.apply_inxq_no_phone_pwd_tip);
        txt.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        txt.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
        txt.setGravity(Gravity.CENTER_HORIZONTAL);
        txt.setTextSize(16);
        txt.setPadding(0, 30, 0, 30);
        linearLayout.addView(txt);
        setContentView(linearLayout);
    }

    @Override
    protected void initViews() {
        showDouble(R.string.common_close, R.string.apply_inxq_to_bind_phone_tip);
        setOnDoubleListener(new OnLeftNavListener() {

            @Override
            public void onLeft() {
                cancel();
            }
        }, new OnRightNavListener() {

            @Override
            public void onRight() {
                cancel();
                // The false argument is passed through unchanged to IntentManager.
                IntentManager.goBindPhoneActivity(activity, false);
            }
        });
    }


}
