package com.torbeno.android.sdk.future.upload.form;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyHandler;
import com.torbeno.android.sdk.future.core.event.MessageEvent;

/**
 * The handler of a FormUploadFuture: onStart before the upload (it may change the url), then
 * onDecompress, onDecode and onHandle on the reply's bytes. Any step that returns true ends the
 * chain there. What a step throws, and a reply other than 200, goes to onException; onDispose
 * comes last.
 */
public abstract class FormUploadHandler extends AgnettyHandler {

    public FormUploadHandler(Context context) {
        super(context);
    }

    public abstract boolean onStart(MessageEvent event) throws Exception;

    public abstract boolean onDecompress(MessageEvent event) throws Exception;

    public abstract boolean onDecode(MessageEvent event) throws Exception;

}
