/*
 * Keeps a list of TopMessage entries in its own privateMsg field, read and written through a
 * getter and setter, while the BaseResponse payload type stays Void.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopMessage;

import java.util.List;

public class GetLettersResp extends BaseResponse<Void> {
	public List<TopMessage> getPrivateMsg() {
		return privateMsg;
	}
	public void setPrivateMsg(List<TopMessage> privateMsg) {
		this.privateMsg = privateMsg;
	}
	private static final long serialVersionUID = 1L;
	private List<TopMessage> privateMsg;
}
