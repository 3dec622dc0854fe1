package com.evlaria.app.ui.base;

import android.content.Context;

/**
 * The base dialog as the app update dialogs use it: a title set by resource and bottom buttons
 * whose callbacks go by the update dialogs' own names.
 */
public abstract class BaseUpdateDialog extends BaseDialog {

	public BaseUpdateDialog(Context context, int style) {
		super(context, style);
	}

	public void setTitleText(int resId) {
		showTitle(resId);
	}

	public void setOnSingleListener(final SuccessCallback singleListener) {
		setOnSingleListener(new CancelCallback() {
			@Override
			public void cancel() {
				singleListener.success();
			}
		});
	}

	/**
	 * The left button runs reload and the right button runs error.
	 */
	public void setOnDoubleListener(final ReloadCallback leftListener,
			final ErrorCallback rightListener) {
		setOnDoubleListener(new OnLeftNavListener() {
			@Override
			public void onLeft() {
				leftListener.reload();
			}
		}, new OnRightNavListener() {
			@Override
			public void onRight() {
				rightListener.error();
			}
		});
	}
}
