/*
 * Declares a themed dialog that passes its context and theme to BaseDialog and overrides initViews
 * and initLayouts with empty bodies, so it adds no views or layout of its own.
 */
package com.torbeno.android.evlaria.ui.widget.albums.dialog;

import android.content.Context;
import android.widget.Button;

import com.torbeno.android.evlaria.ui.base.BaseDialog;

public class FirstUseDialog extends BaseDialog {

    private Button mButton;

    public FirstUseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initLayouts() {
    }

}
