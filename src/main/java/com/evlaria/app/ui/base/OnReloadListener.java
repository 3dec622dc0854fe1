/*
 * Listener interface; BaseStatusFragment calls its onReload method when the retry view is clicked.
 */
package com.evlaria.app.ui.base;

public interface OnReloadListener {

	/**
	 * 重新加载的回调函数
	 */
	public void onReload();

}
