package com.torbeno.android.sdk.future.core;

/**
 * A failure with a code: the server's business code, or the http status when the reply is not
 * 200.
 */
public class AgnettyException extends Exception {

    private static final long serialVersionUID = 1L;

    private int mCode;

    public AgnettyException(String message, int code) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
