package com.evlaria.app.future;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

/**
 * A future listener in three steps: onSuccess with the result, or onFailure with the exception
 * (null when there is no network), then onComplete either way. The app's own handling of errors
 * (sign-in, business error toasts) runs first.
 */
public abstract class AsyncCallback<T, E extends Exception> extends EvlaRiaFutureListener {

	public AsyncCallback(Context context) {
		super(context);
	}

	public abstract void onSuccess(T result);

	public abstract void onFailure(E error);

	/**
	 * After onSuccess or onFailure; nothing by default.
	 */
	public void onComplete() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(AgnettyResult result) {
		super.onComplete(result);
		onSuccess((T) result.getAttach());
		onComplete();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onException(AgnettyResult result) {
		super.onException(result);
		onFailure((E) result.getException());
		onComplete();
	}

	@Override
	public void onNetUnavaiable(AgnettyResult result) {
		super.onNetUnavaiable(result);
		onFailure(null);
		onComplete();
	}
}
