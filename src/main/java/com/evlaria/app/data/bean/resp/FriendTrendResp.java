/*
 * Binds BaseResponse to a List of Trend and adds two fields: an int count and a list of
 * TopFanUser.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopFanUser;
import com.evlaria.app.data.bean.base.Trend;

import java.util.List;

public class FriendTrendResp extends BaseResponse<List<Trend>> {

	private static final long serialVersionUID = 1L;

	public int getNewNum() {
		return newNum;
	}

	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}
	
	/**
	 * Primitive int, so it reads 0 until setNewNum is called.
	 */
	private int newNum;
	
	private List<TopFanUser> topFanNumUsers;

	
}
