/*
 * Extends the SDK future listener so that, besides the base handling of an unavailable network,
 * the user also sees a toast with the shared network-unavailable string.
 */
package com.torbeno.android.evlaria.future.base;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class AustriaFutureListener extends AgnettyFutureListener {

	/**
	 * Stores the context in the inherited mContext field, which the toast below needs.
	 */
	public AustriaFutureListener( Context context ){
		super();
		mContext = context;
	}
	
	/**
	 * Runs the base behaviour first and then shows the toast, so subclasses overriding this should
	 * call super to keep both.
	 */
	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		AustriaUtil.toast(mContext, R.string.common_network_unavaiable);
	}
	
	
	
}
