package com.evlaria.app.data.bean.req;

/**
 * Both values go out under keys equal to their field names, keyword and outCategoryId, with no
 * blank check before add.
 */
public class FilterCategoryReq extends BaseXQReq{
	private String keyword;
	private String outCategoryId;
	/**
	 * @return the keyword
	 */
	public String getKeyword() {
		return keyword;
	}
	/**
	 * @return the outCategoryId
	 */
	public String getOutCategoryId() {
		return outCategoryId;
	}
	/**
	 * @param keyword the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
		add("keyword",keyword);
	}
	/**
	 * @param outCategoryId the outCategoryId to set
	 */
	public void setOutCategoryId(String outCategoryId) {
		this.outCategoryId = outCategoryId;
		add("outCategoryId",outCategoryId);
	}
	

}
