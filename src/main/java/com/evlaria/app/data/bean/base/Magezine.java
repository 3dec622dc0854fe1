/*
 * Holds a magazine page's name and picture list, plus two type codes, a tag id, a keyword, a url,
 * a source page and extra text. All of these are read through getters only.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * A magazine page of a topic: its pictures, and where "more" leads.
 */
public class Magezine extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String fromPage;
	private String keyword;
	private List<MagezineImage> list;
	private String listExtDesc;
	/**
	 * Extra key-value pairs, typed as HashMap. The getter hands out this map itself, so changes a
	 * caller makes to it show in the bean.
	 */
	private HashMap<String, String> listExtMap;
	private int listExtType;
	private String name;
	private int tagid;
	private int type;
	private String url;

	public String getFromPage() {
		return fromPage;
	}

	public String getKeyword() {
		return keyword;
	}

	public List<MagezineImage> getList() {
		return list;
	}

	public String getListExtDesc() {
		return listExtDesc;
	}

	public HashMap<String, String> getListExtMap() {
		return listExtMap;
	}

	public int getListExtType() {
		return listExtType;
	}

	public String getName() {
		return name;
	}

	public int getTagid() {
		return tagid;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
