/*
 * Builds its layout in code in onCreate: a translucent, full-window FrameLayout with one centred
 * white 18-size text, under a theme with no title bar. The only click listener is on the root
 * layout.
 */
package com.evlaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One-page guide laid over the topic detail screen. A tap anywhere closes it and reports page 0
 * to the cancel listener.
 */
public class TopicDetailHelpDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; if it is null, a tap only dismisses the dialog.
     */
    private IndexCancelListener cancelListener;

    public TopicDetailHelpDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public void setCancelListener(IndexCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        // The alpha byte 0x99 over black dims the screen behind the dialog without hiding it.
        root.setBackgroundColor(0x99000000);
        TextView tip = new TextView(getContext());
        tip.setText("左右滑动翻看话题\n点击任意处关闭");
        tip.setTextColor(0xFFFFFFFF);
        tip.setTextSize(18);
        tip.setGravity(Gravity.CENTER);
        root.addView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The text view has no click listener of its own, so taps on it also reach the root and
        // close the dialog.
        root.setOnClickListener(this);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        dismiss();
        if (cancelListener != null) {
            cancelListener.cancel(0);
        }
    }
}
