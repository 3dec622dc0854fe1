/*
 * Holds one notice as eleven strings and an int type: the sender's data, the title, text, quote,
 * image and time, and the order, item or url it may point to.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One notice of the notice list.
 */
public class NoticeItem extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String avatarPath;
	private String content;
	private String createTime;
	private String image;
	private String itemId;
	private String nick;
	private String orderId;
	private String quote;
	private String title;
	/**
	 * Type code, 0 when never filled. This class gives its values no meaning, so which of orderId,
	 * itemId or url applies is not decided here.
	 */
	private int type;
	private String url;
	private String userId;

	public String getAvatarPath() {
		return avatarPath;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getImage() {
		return image;
	}

	public String getItemId() {
		return itemId;
	}

	public String getNick() {
		return nick;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getQuote() {
		return quote;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}
}
