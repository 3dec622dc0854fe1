package com.torbeno.android.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the SDK's dialogs; the constructors only forward.
 */
public abstract class AbsDialog extends Dialog {

    public AbsDialog(Context context) {
        super(context);
    }

    public AbsDialog(Context context, int theme) {
        super(context, theme);
    }

}
