/*
 * Pairs a PageInfo payload with three fields of its own, a hasfollow flag, an int actionSize and a
 * NewMsg object, each read and written through its own getter and setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.NewMsg;
import com.torbeno.android.evlaria.data.bean.base.PageInfo;

/**
 * 我的
 */
public class MyPageResp extends BaseResponse<PageInfo>{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The primitive fields default to false and 0 when never set, while newMsg stays null.
	 */
	private boolean hasfollow;
	private int actionSize;
	private NewMsg newMsg;
	
	public boolean isHasfollow() {
		return hasfollow;
	}
	public void setHasfollow(boolean hasfollow) {
		this.hasfollow = hasfollow;
	}
	public int getActionSize() {
		return actionSize;
	}
	public void setActionSize(int actionSize) {
		this.actionSize = actionSize;
	}
	public NewMsg getNewMsg() {
		return newMsg;
	}
	public void setNewMsg(NewMsg newMsg) {
		this.newMsg = newMsg;
	}	
}
