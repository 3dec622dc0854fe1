/*
 * Carries a just-created order: its ids, pay agreement, PayInfo, pay status and type, sign data
 * and trade number. It also holds an Activity and an IWXAPI. Both are transient, so they live only
 * in memory and come back null after serialization. Callers attach them with setActivity and
 * setWxApi, and phone, uPayTitle and the request code also have setters.
 */
package com.evlaria.app.data.bean.base;

import android.app.Activity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.torbeno.android.sdk.base.bean.BaseBean;

import java.util.ArrayList;

/**
 * An order just made: its ids and how to pay it.
 */
public class SubmitOrderResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** Held in memory only, never sent or serialized. */
	private transient Activity activity;
	private ArrayList<String> orderIds;
	private String payAgreementId;
	/**
	 * Nested PayInfo with the fields a pay channel call needs; null when the reply holds none.
	 */
	private PayInfo payInfo;
	private String payStatus;
	private String payType;
	private String signInfo;
	private String signed;
	private String tradeNo;
	/** Held in memory only, never sent or serialized. */
	private transient IWXAPI wxApi;
	/**
	 * Int request code set through setUfuRequestCode, 0 until then.
	 */
	private int ufuRequestCode;
	private String phone;
	private String uPayTitle;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<String> getOrderIds() {
		return orderIds;
	}

	public String getPayAgreementId() {
		return payAgreementId;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayType() {
		return payType;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public String getSigned() {
		return signed;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public IWXAPI getWxApi() {
		return wxApi;
	}

	public void setWxApi(IWXAPI wxApi) {
		this.wxApi = wxApi;
	}

	public void setUfuRequestCode(int ufuRequestCode) {
		this.ufuRequestCode = ufuRequestCode;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getuPayTitle() {
		return uPayTitle;
	}

	public void setuPayTitle(String uPayTitle) {
		this.uPayTitle = uPayTitle;
	}
}
