/*
 * Holds one post of a topic: author data, text, images, counters and the current user's like
 * state. It also serves as the item detail reply by implementing GetTopicItemDetailRsp, and
 * getPost hands back this same object. The first comments of the post sit in items. Only the
 * comment count, the like count and the like state can be changed after the object is filled.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;
import com.evlaria.app.data.bean.resp.GetTopicItemDetailRsp;

import java.util.List;

/**
 * A post of a topic; it is also the post detail reply, with its first comments.
 */
public class TopicPost extends BaseBean implements GetTopicItemDetailRsp {

	private static final long serialVersionUID = 1L;

	private String avaPath;
	private int commentNum;
	private String desc;
	private List<String> images;
	private String imgPath;
	private int likeNum;
	private String nickName;
	private String opURL;
	private String postId;
	private String postUrl;
	private long time;
	private String topicId;
	private String userId;
	private int userType;
	private boolean like;
	/**
	 * The first comments loaded with the post; it stays null until the object is filled.
	 */
	private List<TopicPostComment> items;

	public String getAvaPath() {
		return avaPath;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * Nothing in this class keeps this number equal to the size of items.
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getDesc() {
		return desc;
	}

	public List<String> getImages() {
		return images;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOpURL() {
		return opURL;
	}

	public String getPostId() {
		return postId;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public long getTime() {
		return time;
	}

	public String getTopicId() {
		return topicId;
	}

	public String getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	public boolean isLike() {
		return like;
	}

	/**
	 * Setting like leaves likeNum untouched, so a caller that toggles a like has to update both
	 * fields, e.g. setLike(true) and setLikeNum(getLikeNum() + 1).
	 */
	public void setLike(boolean like) {
		this.like = like;
	}

	public List<TopicPostComment> getItems() {
		return items;
	}

	/**
	 * The item detail reply is the post itself with its first comments.
	 */
	public TopicPost getPost() {
		// Returns this instance, not a copy, so a change made through getPost(), such as
		// setLikeNum, shows on the object itself.
		return this;
	}
}
