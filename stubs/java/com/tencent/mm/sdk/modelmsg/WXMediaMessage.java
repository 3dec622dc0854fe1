package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared message: a title, a description, a thumbnail and one media
 * object (text, image or web page).
 */
public class WXMediaMessage {

	/**
	 * The content of a message.
	 */
	public interface IMediaObject {

		/** Whether the object holds what it needs to be sent. */
		boolean checkArgs();
	}

	public String title;

	public String description;

	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

}
