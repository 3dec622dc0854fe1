package com.torbeno.android.sdk.future.core.event;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.handler.HandlerRequest;

/**
 * The data passed along a handler's chain (onEncode ... onHandle).
 */
public class MessageEvent extends HandlerRequest {

    public MessageEvent(AgnettyFuture future, Object data) {
        super(future, data);
    }
}
