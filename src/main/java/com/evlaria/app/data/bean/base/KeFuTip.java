/*
 * Holds one tip for a conversation: conversation id, creator, receiver, service id, the tip text
 * and a push timestamp. It has no logic, and every field is stored and returned unchanged.
 */
package com.evlaria.app.data.bean.base;

public class KeFuTip {

	private String conversationId;

	private String creator;

	/**
	 * Kept as a long with no unit or range check; it reads as zero until set.
	 */
	private long pushTimestamp;

	private String receiver;

	private String serviceId;

	private String tip;

	public String getConversationId() {
		return conversationId;
	}

	public String getCreator() {
		return creator;
	}

	public long getPushTimestamp() {
		return pushTimestamp;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getTip() {
		return tip;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setPushTimestamp(long pushTimestamp) {
		this.pushTimestamp = pushTimestamp;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
