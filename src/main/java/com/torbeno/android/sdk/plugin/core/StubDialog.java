/*
 * Abstract dialog base for plugin code, passing the context and optional theme straight to
 * AbsDialog.
 */
package com.torbeno.android.sdk.plugin.core;

import android.content.Context;

import com.torbeno.android.sdk.base.ui.AbsDialog;

/**
 * 桩Dialog类
 */
public abstract class StubDialog extends AbsDialog {

  public StubDialog(Context context) {
    super(context);
  }

  public StubDialog(Context context, int theme) {
    super(context, theme);
  }

}
