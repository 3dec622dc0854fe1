/*
 * Trade or payment modes, each with a Chinese display label; setShowStr changes the label of the
 * shared constant for the whole process.
 */
package com.torbeno.android.evlaria.data.enums;

public enum EOrderType {

	DIRECT("即时到帐"), // 即时到帐（无预定）

	PREORDER("预定交易"), // 预定交易

	DANBAO("担保交易"), // 担保交易

	COD("货到付款"); // 货到付款

	private String showStr;

	private EOrderType(String showStr) {
		this.showStr = showStr;
	}

	public String getShowStr() {
		return showStr;
	}

	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}

}
