/*
 * Carries a List of Trend as its BaseResponse payload, plus two fields of its own: an int newNum
 * and a list of TopFanUser entries.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopFanUser;
import com.torbeno.android.evlaria.data.bean.base.Trend;

import java.util.List;

public class FriendTrendResp extends BaseResponse<List<Trend>>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive int, so it reads 0 when never set rather than null.
	 */
	private int newNum;
	private List<TopFanUser> topFanNumUsers;
	
	public int getNewNum() {
		return newNum;
	}
	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}
}
