/*
 * Request bean for paying with a verification code. It holds outTradeNo, payAgreementId, tradeNo
 * and verifyCode, and each setter passes its value to add under the field's own name.
 */
package com.evlaria.app.data.bean.req;

public class UPayByCodeReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String outTradeNo;

	private String payAgreementId;

	private String tradeNo;

	private String verifyCode;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getPayAgreementId() {
		return payAgreementId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getVerifyCode() {
		return verifyCode;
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

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
		// This key is the only one not shared with UPaySendSmsReq.
		add("verifyCode", verifyCode);
	}

}
