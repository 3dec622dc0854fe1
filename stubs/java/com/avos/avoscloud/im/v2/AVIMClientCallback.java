package com.avos.avoscloud.im.v2;

/**
 * Stand-in for the LeanCloud (AVOS) IM SDK's callback for an open or close of a client. The in-process chat server
 * stand-in calls done on the main thread, with e null on success.
 */
public abstract class AVIMClientCallback {

	public abstract void done(AVIMClient client, AVIMException e);

}
