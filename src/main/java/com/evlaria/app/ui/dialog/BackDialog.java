/*
 * Untitled dialog that shows a caller-supplied message with Confirm and Continue buttons. Each
 * button runs its caller-provided handler when one is set and otherwise just cancels. Once a
 * handler is set, the handler also decides whether the dialog gets dismissed.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class BackDialog extends BaseDialog {

    public BackDialog(Context context, String message) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        this.message = message;
    }

    private String message;

    /**
     * Handler for the left (confirm) button, set through setConfirmListener. When it is set, the
     * dialog is not cancelled automatically.
     */
    public ConfirmCallback confirmListener;

    /**
     * Handler for the right (continue) button. It has no setter and is assigned directly; when it
     * is null, the button only cancels.
     */
    public OnRightNavListener rightListener;

    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void initLayouts() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(
                new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Padding is in pixels: 32 on the left, top and bottom, none on the right.
        linearLayout.setPadding(32, 32, 0, 32);
        TextView txt = new TextView(mContext);
        // The constructor's message is shown as given, centred in grey at 16sp.
        txt.setText(message);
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
        hideTitle();
        showDouble(R.string.common_confirm, R.string.register_continue);
        setOnDoubleListener(new OnLeftNavListener() {

            @Override
            public void onLeft() {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                } else {
                    cancel();
                }
            }
        }, new OnRightNavListener() {

            @Override
            public void onRight() {
                if (rightListener != null) {
                    rightListener.onRight();
                } else {
                    cancel();
                }
            }
        });
    }

}
