/*
 * Empty abstract BroadcastReceiver base; subclasses must still implement onReceive.
 */
package com.torbeno.android.sdk.base.broadcast;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
	
}
