/*
 * Request bean with outTradeNo, payAgreementId and tradeNo. Each setter stores its field and
 * passes the value to add under the same name as the field.
 */
package com.evlaria.app.data.bean.req;

public class UPaySendSmsReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String outTradeNo;

	private String payAgreementId;

	private String tradeNo;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPayAgreementId() {
		return payAgreementId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
		add("outTradeNo", outTradeNo);
	}

	public void setPayAgreementId(String payAgreementId) {
		this.payAgreementId = payAgreementId;
		add("payAgreementId", payAgreementId);
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
		add("tradeNo", tradeNo);
	}

}
