package com.torbeno.android.sdk.plugin.core;

import com.torbeno.android.sdk.base.ui.AbsFragmentDialog;

/**
 * 桩DialogFragment类
 */
public abstract class StubFragmentDialog extends AbsFragmentDialog {

}
