/*
 * Lists operator types, each holding the uppercase code string returned by getValue.
 */
package com.torbeno.android.sdk.base.enums;

public enum EOperatorType {
	OPERATOR_UNKNOWN("UNKNOWN"), OPERATOR_CMCC("CMCC"), OPERATOR_CTC("CTC"), OPERATOR_CUC("CUC");
	
	private String mValue;
	
	private EOperatorType(String value) {
		mValue = value;
	}
	
	public String getValue() {
		return mValue;
	}
}
