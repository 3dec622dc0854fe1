/*
 * Dialog on BaseDialog with the given theme; both setup hooks it overrides are empty, so it adds
 * no views itself.
 */
package com.evlaria.app.ui.widget.albums.dialog;

import android.content.Context;
import android.widget.Button;

import com.evlaria.app.ui.base.BaseDialog;

public class FirstUseDialog extends BaseDialog {

	private Button mButton;

	public FirstUseDialog(final Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void initLayouts() {
	}

	@Override
	protected void initViews() {

	}

}
