package com.evlaria.plugin;

import android.app.Dialog;

/**
 * Abstract base for plugin dialogs; its only constructor takes no context.
 */
public abstract class StubDialog extends Dialog
{
    protected StubDialog()
    {
        super(null);
    }


}
