/*
 * Shows a confirmation dialog with a fixed title, a fixed centered message and one button that
 * closes it, built through the BaseDialog hooks initViews and initLayouts.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.CancelCallback;

/**
 * 入驻资料提交成功对话框
 */
public class SettleDialog extends BaseDialog {

    private Activity activity;

    public SettleDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }


    @Override
    protected void initViews() {
        showTitle("您的资料已提交");
        showSingle("我知道了");
        // The single button only cancels the dialog; no further action follows.
        setOnSingleListener(new CancelCallback() {
            @Override
            public void cancel() {
                SettleDialog.this.cancel();
            }
        });
    }

    @Override
    protected void initLayouts() {
        LinearLayout wrapLayout = new LinearLayout(activity);
        wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels, so it looks smaller on denser screens; text size 16 is in sp.
        wrapLayout.setPadding(32, 32, 32, 32);

        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.CENTER);
        txt.setText("资质审核中，发布商品可加快审核速度，请耐心等待1~3个工作日。");
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        txt.setTextSize(16);
        wrapLayout.addView(txt);

        // The whole message area is this one wrapper holding the text view.
        setContentView(wrapLayout);
    }

}
