package com.evlaria.app.future.base;

import android.content.Context;

import com.torbeno.android.sdk.future.local.LocalHandler;

/**
 * Base of the app's local handlers: work done on the device off the main thread. What a handler
 * throws ends its future with that exception.
 */
public abstract class EvlaRiaLocalHandler extends LocalHandler {

    public EvlaRiaLocalHandler(Context context) {
        super(context);
    }
}
