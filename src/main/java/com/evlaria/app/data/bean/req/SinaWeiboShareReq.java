/*
 * Request bean with share content, an image, a type and a uid; each setter stores the field and
 * passes the value to add.
 */
package com.evlaria.app.data.bean.req;

public class SinaWeiboShareReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String content;

	private String image;

	/**
	 * The field starts at 2, but that default reaches add only if setType is called.
	 */
	private int type = 2;

	private String uid;

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public void setContent(String content) {
		this.content = content;
		add("content", content);
	}

	public void setImage(String image) {
		this.image = image;
		add("image", image);
	}

	public void setType(int type) {
		this.type = type;
		add("type", String.valueOf(type));
	}

	public void setUid(String uid) {
		this.uid = uid;
		// The uid is passed under the lowercase key userid.
		add("userid", uid);
	}

}
