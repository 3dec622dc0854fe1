package com.evlaria.plugin;

import android.app.Dialog;
import android.content.Context;

/**
 * Abstract base for plugin dialogs; its only constructor forwards the context.
 */
public abstract class StubDialog extends Dialog
{
    protected StubDialog(Context context)
    {
        super(context);
    }


}
