/*
 * Abstract support DialogFragment declaring layout and view setup hooks plus an optional init;
 * nothing here calls them.
 */
package com.torbeno.android.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class AbsFragmentDialog extends DialogFragment {
    
    protected abstract void initLayout();
    
    protected void init(Bundle savedInstanceState){};

    protected abstract void initViews();

}
