/*
 * Shows the bind_phone_break_tip text with Cancel and Back buttons: Cancel closes the dialog and
 * Back finishes the host activity. The message view is built in code as a centred grey 16sp
 * TextView inside a LinearLayout padded 32 px on every side.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class BreakBindPhoneDialog extends BaseDialog {

    /**
     * Set by the constructor; onRight falls back to mContext when this field is null.
     */
    Activity activity;

    @Override
    protected void initLayouts() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setPadding(32, 32, 32, 32);
        TextView txt = new TextView(mContext);
        txt.setText(R.string.bind_phone_break_tip);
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
        showDouble(R.string.common_cancel, R.string.common_back);
        setOnDoubleListener(new OnLeftNavListener() {

            @Override
            public void onLeft() {
                cancel();
            }
        }, new OnRightNavListener() {

            @Override
            public void onRight() {
                // If the field is null but the base context is an Activity, that context is used.
                // If neither is available, the button does nothing and the dialog stays open.
                if (activity == null && mContext instanceof Activity) {
                    activity = (Activity) mContext;
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public BreakBindPhoneDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

}
