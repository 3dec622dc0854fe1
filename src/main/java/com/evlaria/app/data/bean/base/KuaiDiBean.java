/*
 * Pairs a name with a charNo string; both start null and are stored unchanged.
 */
package com.evlaria.app.data.bean.base;

public class KuaiDiBean {

	private String name;
	private String charNo;

	public String getCharNo() {
		return charNo;
	}

	public String getName() {
		return name;
	}

	public void setCharNo(String charNo) {
		this.charNo = charNo;
	}

	public void setName(String name) {
		this.name = name;
	}

}
