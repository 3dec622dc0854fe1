/*
 * Confirms clearing the app cache, then runs the clear through the shared application future and
 * shows a waiting dialog while it runs. Unlike the sibling dialogs, its title, buttons and
 * listeners are set in onCreate after the base setup, and initViews is left empty. Completion is
 * followed by a success toast, while a failure only dismisses the waiting dialog.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class ClearCacheDialog extends BaseDialog {
	
	Activity activity;

	public ClearCacheDialog(Activity activity, int windowStyle) {
		super(activity, windowStyle);
		this.activity = activity;
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.dialog_clear_cache);
	}
	

	@Override
	protected void initViews() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base setup runs first, so the title and button calls act on views it has already set
		// up.
		super.onCreate(savedInstanceState);
		showTitle(R.string.setting_clear_cache);
		// Confirm sits on the left and cancel on the right, so onLeft is what starts the clearing.
		showDouble(R.string.common_confirm, R.string.common_cancel);

		setOnDoubleListener(new OnLeftNavListener() {
					public void onLeft() {
						// This dialog closes before the task starts, leaving only the waiting
						// dialog visible.
						cancel();
						
						// Created here but not shown until onStart.
						final WaitingDialog waitingDialog = new WaitingDialog(activity, activity.getString(R.string.clearing_cache_tip));
						EvlaRiaApplication.mEvlaRiaFuture.clearCache(new EvlaRiaFutureListener(activity) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								// The waiting dialog appears only once the task reports its start,
								// and is dismissed again when it completes or fails.
								waitingDialog.show();
							}
							
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								waitingDialog.dismiss();
								// Both dismiss and cancel are called. The toast uses the activity
								// as its context because this dialog is already closed.
								waitingDialog.cancel();
								EvlaRiaUtil.toast(activity, R.string.setting_clear_suceess);
							}
							
							@Override
							public void onException(AgnettyResult result) {
								super.onException(result);
								// There is no toast on failure; only the waiting dialog is
								// removed.
								waitingDialog.dismiss();
							}
						});
					}	
				}, 
				new OnRightNavListener() {
					public void onRight() {
						cancel();
					}
				});
	}
}
