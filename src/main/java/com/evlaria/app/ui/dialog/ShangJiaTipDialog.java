/*
 * Shows an untitled confirm dialog on the product release screen with a fixed centered message.
 * Both buttons store false under SHOW_TIP_KEY in the app-wide preferences and close the dialog.
 * Only the right one then calls uploadProductInfo(1) on the host activity, which is why the
 * constructor takes that activity type.
 */
package com.evlaria.app.ui.dialog;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ReleaseProductActivity;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

/**
 * 上架提示对话框
 */

public class ShangJiaTipDialog extends BaseDialog {

    /**
     * Public, static and not final, so other code can read this key and can also reassign it.
     */
    public static String SHOW_TIP_KEY = "shangjia_tip_key";

    ReleaseProductActivity activity;

    public ShangJiaTipDialog(ReleaseProductActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }


    @Override
    protected void initViews() {
        hideTitle();
        showDouble("取消", "确认");
        setOnDoubleListener(new OnLeftNavListener() {
            @Override
            public void onLeft() {
                // The flag is cleared on cancel as well as on confirm, so either choice stores the
                // same value.
                EvlaRiaApplication.mPreferences.saveData(SHOW_TIP_KEY, false);
                cancel();
            }
        }, new OnRightNavListener() {
            @Override
            public void onRight() {
                cancel();
                EvlaRiaApplication.mPreferences.saveData(SHOW_TIP_KEY, false);
                activity.uploadProductInfo(1);
            }
        });
    }

    @Override
    protected void initLayouts() {
        LinearLayout wrapLayout = new LinearLayout(activity);
        wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Padding is in raw pixels, with 64 above and below against 32 at the sides.
        wrapLayout.setPadding(32, 64, 32, 64);

        TextView txt = new TextView(activity);
        txt.setText("平台审核后，商品即可上架销售");
        txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        txt.setTextColor(activity.getResources().getColor(R.color.common_normal_gray));
        txt.setTextSize(16);
        txt.setGravity(Gravity.CENTER);
        wrapLayout.addView(txt);

        setContentView(wrapLayout);
    }

}
