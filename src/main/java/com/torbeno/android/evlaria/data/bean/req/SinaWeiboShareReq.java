/*
 * Carries a user id, content, an image and a share type for a Sina Weibo share request, and
 * forwards each set value to the inherited add.
 */
package com.torbeno.android.evlaria.data.bean.req;

/**
 * 新浪微博分享请求实体类
 */
@SuppressWarnings("serial")
public class SinaWeiboShareReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String uid ;
	/**内容*/
	private String content ;

	/**图片*/
	private String image ;
	/**分享类型*/
	private int type = 2;

	public int getType() {
		return type;
	}

	/**
	 * The field starts at 2, but add receives a type only when this setter is called. For example,
	 * setType(3) adds "3".
	 */
	public void setType(int type) {
		this.type = type;
		super.add("type", type+"");
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
		// The uid is added under the lowercase key "userid".
		super.add("userid", uid);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		super.add("content", content);
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
		super.add("image", image);
	}

}
