package com.evlaria.app.data.bean.req;

/**
 * Starts a topic with a picture (upload).
 */
public class NewTopicReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String userId;
	/**
	 * The cover picture's file path; it goes as the upload, not as a parameter.
	 */
	private String field;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		add("title", title);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		add("desc", description);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		add("userId", userId);
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}
}
