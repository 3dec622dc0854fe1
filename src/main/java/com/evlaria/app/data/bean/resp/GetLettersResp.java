/*
 * Binds BaseResponse to Void and holds its own List of TopMessage behind a getter and setter.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopMessage;

import java.util.List;

public class GetLettersResp extends BaseResponse<Void> {
	private static final long serialVersionUID = 1L;
	public List<TopMessage> getPrivateMsg() {
		return privateMsg;
	}

	/**
	 * Stores the given list reference as is, so caller and response share one list.
	 */
	public void setPrivateMsg(List<TopMessage> privateMsg) {
		this.privateMsg = privateMsg;
	}

	private List<TopMessage> privateMsg;
}
