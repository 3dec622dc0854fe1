package com.torbeno.android.sdk.future.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyHandler;
import com.torbeno.android.sdk.future.core.event.MessageEvent;

/**
 * The handler of an HttpFuture. The chain runs onEncode and onCompress on the request data
 * (byte[] or String is sent as the body of a POST), then the request, then onDecompress, onDecode
 * and onHandle on the reply's bytes. Any step that returns true ends the chain there. What a step
 * throws, and a reply other than 200, goes to onException; onDispose comes last.
 */
public abstract class HttpHandler extends AgnettyHandler {

    public HttpHandler(Context context) {
        super(context);
    }

    public abstract boolean onEncode(MessageEvent event) throws Exception;

    public abstract boolean onCompress(MessageEvent event) throws Exception;

    public abstract boolean onDecompress(MessageEvent event) throws Exception;

    public abstract boolean onDecode(MessageEvent event) throws Exception;

}
