/*
 * Tracks one picture through its upload; imgKey and status start null and change only through
 * their setters.
 */
package com.evlaria.app.data.bean.base;

public class PostPicItem {
	/*图片地址*/
	private String imageUrl;
	/*图片上传后的七牛服务器地址*/
	private String imgKey;
	/*上传的当前状态*/
	private String status;
	
	/**
	 * Sets only imageUrl, while the no-argument form leaves all three fields null.
	 */
	public PostPicItem(String url){
		this.imageUrl = url;
	}
	
	public PostPicItem(){}
	
	public String getImageUrl() {
		return imageUrl;
	}
	public String getImgKey() {
		return imgKey;
	}
	public String getStatus() {
		return status;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImgKey(String imgKey) {
		this.imgKey = imgKey;
	}
	public void setStatus(String status) {
		this.status = status;
	}	
	

}
