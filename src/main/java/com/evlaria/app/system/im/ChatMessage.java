package com.evlaria.app.system.im;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.evlaria.app.data.bean.base.ChatProductLink;
import com.evlaria.app.data.bean.base.KeFuLink;

import java.util.List;

/**
 * One chat message as the chat screens show it and the message cache keeps it. The type is one of
 * ChatMsgType (1 text, 2 image, 3 product link); the screens add their own local rows (0 product
 * card, 4 service tip, 5 help links). Status 0 is sent, 1 sending and 2 failed. The id is a local
 * UUID until the send succeeds, then the server's message id.
 */
public class ChatMessage extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String id;
	private String conversationId;
	private String fromUserId;
	private String fromUserNick;
	private String fromUserAvatar;
	private String toUserId;
	private int type;
	private String txt;
	private String imagePath;
	private ChatProductLink chatProduct;
	private List<KeFuLink> keFuLinks;
	private long timeStamp;
	private int status;
	private float progress;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserNick() {
		return fromUserNick;
	}

	public void setFromUserNick(String fromUserNick) {
		this.fromUserNick = fromUserNick;
	}

	public void setFromUserAvatar(String fromUserAvatar) {
		this.fromUserAvatar = fromUserAvatar;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public ChatProductLink getChatProduct() {
		return chatProduct;
	}

	public void setChatProduct(ChatProductLink chatProduct) {
		this.chatProduct = chatProduct;
	}

	public List<KeFuLink> getKeFuLinks() {
		return keFuLinks;
	}

	public void setKeFuLinks(List<KeFuLink> keFuLinks) {
		this.keFuLinks = keFuLinks;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}
}
