package com.evlaria.app.data.bean.req;

public class GetDesignerRecommendListReq extends BaseXQReq {
	
	private static final long serialVersionUID = 1L;
	
	// 设计师id
	private String id;
	
	// 页号
	private int page;
	
	// 每页数量
	private int size;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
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
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
		add("id", id);
	}
	/**
	 * @param page the page to set
	 */
	public void setPage(int page) {
		// The parameter is added before the field is assigned. Both use the same argument, so
		// swapping the two lines changes nothing.
		add("page", page+"");
		this.page = page;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		add("size", size+"");
		this.size = size;
	}
}
