/*
 * Wraps a single NewMsg, which stays null until setNewMsg is called.
 */
package com.evlaria.app.data.bean.base;

public class NewMsgObj {
	private NewMsg newMsg;
	
	public NewMsg getNewMsg() {
		return newMsg;
	}
	
	public void setNewMsg(NewMsg newMsg) {
		this.newMsg = newMsg;
	}
}
