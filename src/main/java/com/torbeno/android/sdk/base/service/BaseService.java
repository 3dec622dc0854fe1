/*
 * Empty abstract Service base; subclasses must still implement onBind.
 */
package com.torbeno.android.sdk.base.service;

import android.app.Service;

public abstract class BaseService extends Service {
	
	
}
