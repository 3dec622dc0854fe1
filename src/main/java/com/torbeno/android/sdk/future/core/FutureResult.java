package com.torbeno.android.sdk.future.core;

/**
 * A listener callback's result seen by its data and exception. AgnettyResult implements it;
 * AgnettyFutureListener hands every AgnettyResult on to its FutureResult callbacks too.
 */
public interface FutureResult extends FutureEvent {

    /**
     * Same as AgnettyResult.getAttach.
     */
    Object getData();

    Exception getException();
}
