package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's text content of a shared message.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	@Override
	public boolean checkArgs() {
		return text != null && text.length() > 0;
	}

}
