/*
 * Callback contract for an instant-messaging connection attempt: start, completion, or failure.
 */
package com.evlaria.app.system.im;

import com.avos.avoscloud.im.v2.AVIMException;

public interface ImConnectListener {
    void onStart();
    void onComplete();
    void onException(AVIMException e);
}
