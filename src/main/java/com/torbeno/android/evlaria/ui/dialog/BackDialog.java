/*
 * Shows a dialog built in code, with one centered line of text and no title, asking whether to go
 * back and interrupt registration. The left button runs xConfirmListener and the right one runs
 * xRightListener. Either button falls back to cancel() when its listener is null.
 */
package com.torbeno.android.evlaria.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.evlaria.ui.base.BaseDialog;
import com.evlaria.app.R;

public class BackDialog extends BaseDialog {

    /**
     * Both fields are public. xRightListener has no setter and is assigned directly.
     */
    public ConfirmListener xConfirmListener;
    public OnRightListener xRightListener;

    public BackDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
    }

    public BackDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void initLayouts() {
        LinearLayout l = new LinearLayout(mContext);
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // These padding values are raw pixels: 32 on the left, top and bottom, and 0 on the right.
        l.setPadding(32, 32, 0, 32);

        TextView tv = new TextView(mContext);
        tv.setText("返回将中断注册，是否确认返回？");
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(mContext.getResources().getColor(R.color.common_normal_gray));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(16);
        tv.setPadding(0, 30, 0, 30);

        l.addView(tv);

        setContentView(l);
    }

    @Override
    protected void initViews() {
        hideTitle();
        showDouble(R.string.common_confirm, R.string.register_continue);

        OnLeftListener mLeftListener = new OnLeftListener() {

            @Override
            public void onLeft() {
                // A set confirm listener replaces the default close, so the dialog stays open
                // unless that listener closes it.
                if (xConfirmListener != null) {
                    xConfirmListener.onConfirm();
                } else {
                    cancel();
                }
            }
        };
        OnRightListener mOnRightListener = new OnRightListener() {

            @Override
            public void onRight() {
                // The same rule holds here: a set right listener replaces cancel().
                if (null != xRightListener)
                    xRightListener.onRight();
                else {
                    cancel();
                }
            }
        };

        setOnDoubleListener(mLeftListener, mOnRightListener);
    }

    public void setConfirmListener(ConfirmListener listener) {
        xConfirmListener = listener;
    }

    public interface ConfirmListener {
        public void onConfirm();
    }

}
