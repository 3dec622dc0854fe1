package com.evlaria.app.data.bean.req;

/**
 * Uploads the background of the user page.
 */
public class UploadBgImgReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}
}
