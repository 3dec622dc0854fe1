/*
 * Callback contract for an instant-messaging operation: start, completion, or a failure.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

public interface ImCommonMessageListener {
    void onStart();
    void onComplete();
    void onException(AVIMException e);
}
