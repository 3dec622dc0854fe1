/*
 * Carries a formatted video address together with an online/offline flag.
 */
package com.evlaria.app.data.bean.base;

public class VideoUrl {
	private boolean isOnlineVideo;  //是否是选择在线视频还是离线视频
	private String mFormatUrl;


	/**
	 * The flag starts true, so a new instance counts as online until setIsOnlineVideo(false) is
	 * called; the URL starts null.
	 */
	public VideoUrl() {
		isOnlineVideo = true;
	}

	public boolean isOnlineVideo() {
		return isOnlineVideo;
	}

	public String getFormatUrl() {
		return mFormatUrl;
	}

	public void setFormatUrl(String mFormatUrl) {
		this.mFormatUrl = mFormatUrl;
	}

	public void setIsOnlineVideo(final boolean isOnlineVideo) {
		this.isOnlineVideo = isOnlineVideo;
	}
	
	
}
