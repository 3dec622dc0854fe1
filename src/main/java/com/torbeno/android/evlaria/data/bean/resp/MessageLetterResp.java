/*
 * Carries one MessageLetter as its BaseResponse payload and, in its own fields, a list of
 * MessageLetter entries plus two int counters, pageNum and newMyFollowNum, each with a getter and
 * setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.MessageLetter;

import java.util.List;

public class MessageLetterResp extends BaseResponse<MessageLetter>{
	private static final long serialVersionUID = 1L;
	private List<MessageLetter> privateMsg;
	/**
	 * Both counters are primitive ints, so they read 0 when never set rather than null.
	 */
	private int  pageNum;
	private int newMyFollowNum;
	
	public List<MessageLetter> getPrivateMsg() {
		return privateMsg;
	}
	public void setPrivateMsg(List<MessageLetter> privateMsg) {
		this.privateMsg = privateMsg;
	}
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getNewMyFollowNum() {
		return newMyFollowNum;
	}
	public void setNewMyFollowNum(int newMyFollowNum) {
		this.newMyFollowNum = newMyFollowNum;
	}
}
