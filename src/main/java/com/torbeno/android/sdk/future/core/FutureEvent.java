package com.torbeno.android.sdk.future.core;

/**
 * What a listener callback receives. AgnettyResult implements it; AgnettyFutureListener hands
 * every AgnettyResult on to its FutureEvent callbacks too.
 */
public interface FutureEvent {

}
