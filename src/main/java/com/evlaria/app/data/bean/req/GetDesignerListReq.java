package com.evlaria.app.data.bean.req;

public class GetDesignerListReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	private int page;
	private int size;
	private String tagCategoryId;
	private String tagId;

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
	/**
	 * @return the tagCategoryId
	 */
	public String getTagCategoryId() {
		return tagCategoryId;
	}
	/**
	 * @return the tagId
	 */
	public String getTagId() {
		return tagId;
	}
	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		this.page = page;
		// page and size become decimal text, so setPage(1) adds page=1. Zero and negative values
		// are added as well.
		add("page", page+"");
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
		add("size", size+"");
	}
	/**
	 * @param tagCategoryId the tagCategoryId to set
	 */
	public void setTagCategoryId(String tagCategoryId) {
		this.tagCategoryId = tagCategoryId;
		add("tagCategoryId", tagCategoryId);
	}
	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(String tagId) {
		// add runs before the field is set. The order has no effect because add receives the
		// argument, not the field.
		add("tagId", tagId);
		this.tagId = tagId;
	}
}
