/*
 * Gathers an HttpFuture's url, handler class, request data, listener, headers and delay. Each
 * setter returns the builder for chaining, and execute starts the future and returns it.
 */
package com.torbeno.android.sdk.future.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyFutureListener;
import com.torbeno.android.sdk.future.core.AgnettyHandler;

import java.util.Map;

/**
 * Builds and starts an HttpFuture: new HttpFuture$Builder(context, "POST").setUrl(url)
 * .setHandler(h).setData(req).setListener(l).setProperties(headers).execute().
 */
public class HttpFuture$Builder {

    private HttpFuture mFuture;

    public HttpFuture$Builder(Context context, String method) {
        mFuture = new HttpFuture(context, method);
    }

    public HttpFuture$Builder setUrl(String url) {
        mFuture.setUrl(url);
        return this;
    }

    /**
     * The class must extend HttpHandler, as HttpFuture.run casts the handler it creates to that
     * type.
     */
    public HttpFuture$Builder setHandler(Class<? extends AgnettyHandler> handlerClass) {
        mFuture.setHandler(handlerClass);
        return this;
    }

    /**
     * The handler's chain sees this first, as the data of its MessageEvent.
     */
    public HttpFuture$Builder setData(Object data) {
        mFuture.setData(data);
        return this;
    }

    public HttpFuture$Builder setListener(AgnettyFutureListener listener) {
        mFuture.setListener(listener);
        return this;
    }

    /**
     * Adds to the headers already set instead of replacing them; a null map is ignored.
     */
    public HttpFuture$Builder setProperties(Map<String, String> properties) {
        mFuture.setProperties(properties);
        return this;
    }

    /**
     * AgnettyManager.execute reads the delay as milliseconds.
     */
    public HttpFuture$Builder setDelay(int delay) {
        mFuture.setDelay(delay);
        return this;
    }

    public HttpFuture execute() {
        mFuture.execute();
        return mFuture;
    }
}
