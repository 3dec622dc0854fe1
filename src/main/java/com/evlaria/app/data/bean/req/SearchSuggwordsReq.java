package com.evlaria.app.data.bean.req;

/**
 * Suggestions for what is typed into the search.
 */
public class SearchSuggwordsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String keyWord;
	private int size;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
		add("keyWord", keyWord);
	}

	public void setSize(int size) {
		this.size = size;
		add("size", String.valueOf(size));
	}
}
