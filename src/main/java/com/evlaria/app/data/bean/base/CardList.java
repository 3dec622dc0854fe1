/*
 * Describes one bank card option for quick pay with five string fields. Nothing in the class
 * assigns them, so each getter returns whatever was put there from outside, or null.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * A bank card kind a bank offers for quick pay.
 */
public class CardList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String bankName;
	private String cardType;
	private String img;
	private String paymentMode;

	public String getBankCode() {
		return bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getImg() {
		return img;
	}

	public String getPaymentMode() {
		return paymentMode;
	}
}
