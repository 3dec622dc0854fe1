/*
 * Shows a waiting layout with one line of message text. The three constructors differ only in how
 * the message and theme are supplied, and initViews writes the message into the view.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;

public class WaitingDialog extends BaseDialog {
    private String message;
    public WaitingDialog(Context ctx, int tipId, int theme) {
        super(ctx, theme);
        // A tipId of 0 or less leaves message null, so the text view shows nothing.
        if(tipId > 0) {
            message = ctx.getString(tipId);
        }
    }

    public WaitingDialog(Context ctx, String tip) {
        // Uses the app's common dialog style when the caller gives no theme.
        super(ctx, R.style.common_dialog_style);
        this.message = tip;
    }

    public WaitingDialog(Context ctx, String tip, int theme) {
        super(ctx, theme);
        this.message = tip;
    }

    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_waiting);
    }

    @Override
    protected void initViews() {
        TextView tipView = (TextView) findViewById(R.id.waiting_id_tips);
        tipView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
