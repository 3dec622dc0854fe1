/*
 * The receiver that BaseTopFragment.registerAction creates for each action. For each non-null
 * intent it logs the action and passes the intent to its fragment's onReceiveBroadcast.
 */
package com.evlaria.app.ui.base;

import android.content.Context;
import android.content.Intent;

import com.torbeno.android.sdk.base.broadcast.BaseReceiver;
import com.torbeno.android.sdk.utils.LogUtil;

class FragmentReceiver extends BaseReceiver {
		final BaseTopFragment owner;

		FragmentReceiver(BaseTopFragment owner) {
			this.owner = owner;
		}// end constructor FragmentReceiver

		@Override
		public void onReceive(Context context, Intent data) {
			// A null intent is dropped without logging or forwarding.
			if (data != null) {
				LogUtil.d(this.getClass().getSimpleName() + " action:" + data.getAction());
				owner.onReceiveBroadcast(data);
			}// end if
		}
	}
