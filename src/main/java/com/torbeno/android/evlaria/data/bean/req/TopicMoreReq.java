/*
 * Holds the paging, filter and sort settings for loading more topics: user, page, tag, keyword,
 * source type, source page and sort order. Each setter stores its value and calls add, and ints
 * are turned into text by concatenation. Several keys differ from their field names.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class TopicMoreReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String userId ;
	private int page ;
	private int tagId;
	private String keyword ;
	private int fromType ;
	private String fromPage;
	private int sort;

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
		super.add("sort", sort+"");
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// The user id uses the lowercase key "userid".
		super.add("userid", userId);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		// The page goes out under the short key "p", so page 2 adds "2".
		super.add("p", page+"");
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
		// The tag id is added under the lowercase key "tagid".
		super.add("tagid", tagId+"");
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		super.add("keyword", keyword);
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
		super.add("fromType", fromType+"");
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
		super.add("fromPage", fromPage);
	}

}
