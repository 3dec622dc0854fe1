/*
 * Callback contract for sending a file message, adding an integer progress update.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

public interface ImFileMessageListener {
	void onStart();
	void onProgress(int i);
	void onComplete();
	void onException(AVIMException e);
}
