/*
 * Callback contract for updating conversation attributes: start, completion, or failure.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

public interface ImUpdateAttrListener {

	void onStart();

	void onComplete();

	void onException(AVIMException e);
}
