/*
 * Holds one chat record line as four strings. Nothing in the class sets them, and the creation
 * time stays text, not a parsed date.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One line of the chat records list.
 */
public class ChatRecordItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarImg;
	private String chatRecord;
	private String createTime;
	private String nickName;

	public String getAvatarImg() {
		return avatarImg;
	}

	public String getChatRecord() {
		return chatRecord;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNickName() {
		return nickName;
	}
}
