/*
 * Request bean for a topic listing query with brand, fromPage, fromType, keyword, page, sort, tag
 * and user values. Every setter stores its field and passes a string to add. Int values go through
 * String.valueOf, and no setter checks its range.
 */
package com.evlaria.app.data.bean.req;

public class TopicMoreReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private String brandId;
	private String fromPage;
	private int fromType;
	private String keyword;
	private int page;
	private int sort;
	private int tagId;
	private String userId;

	public String getBrandId() {
		return brandId;
	}

	public String getFromPage() {
		return fromPage;
	}

	public int getFromType() {
		return fromType;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getPage() {
		return page;
	}

	public int getSort() {
		return sort;
	}

	public int getTagId() {
		return tagId;
	}

	public String getUserId() {
		return userId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
		add("brandId", brandId);
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
		add("fromPage", fromPage);
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
		add("fromType", String.valueOf(fromType));
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
		add("keyword", keyword);
	}

	public void setPage(int page) {
		this.page = page;
		// The page goes out under the short key p, so setPage(2) passes p = "2". Unlike
		// ShopInfoReq, a negative page is passed as well.
		add("p", String.valueOf(page));
	}

	public void setSort(int sort) {
		this.sort = sort;
		add("sort", String.valueOf(sort));
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
		// The tag id is passed under the lowercase key tagid.
		add("tagid", String.valueOf(tagId));
	}

	public void setUserId(String userId) {
		this.userId = userId;
		// The user id is passed under the lowercase key userid, not the userId key used by several
		// other requests here.
		add("userid", userId);
	}

}
