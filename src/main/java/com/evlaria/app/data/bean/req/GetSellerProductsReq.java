/*
 * Holds keyword, paging, sort, order and state values. Each setter keeps its field for the getter
 * and passes the value to add, turning int values into decimal text by appending an empty string.
 */
package com.evlaria.app.data.bean.req;

public class GetSellerProductsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
	private int orderType;
	// 关键字
	private String keyWord;
	// 页号
	private int page;
	private int queryState;
	private int size;
	private int sortType;

	public String getKeyWord() {
		return keyWord;
	}

	public int getOrderType() {
		return orderType;
	}

	public int getPage() {
		return page;
	}

	public int getQueryState() {
		return queryState;
	}

	public int getSize() {
		return size;
	}

	public int getSortType() {
		return sortType;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
		// The key is lowercase keyword, although the field is keyWord.
		add("keyword", keyWord);
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
		add("orderType", orderType + "");
	}

	public void setPage(int page) {
		this.page = page;
		// Appending "" gives "2" for page 2, and a negative value passes through unchanged, for
		// example "-1".
		add("page", page + "");
	}

	public void setQueryState(int queryState) {
		this.queryState = queryState;
		add("queryState", queryState+"");
	}

	public void setSize(int size) {
		this.size = size;
		add("size", size + "");
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
		add("sortType", sortType + "");
	}
}
