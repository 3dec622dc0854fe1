package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's sign-in and share callback under its short name b (the same callback
 * as IUiListener, with d for the error).
 */
public interface b {

	void onComplete(Object response);

	void onError(d error);

	void onCancel();

}
