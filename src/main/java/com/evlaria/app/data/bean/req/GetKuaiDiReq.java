package com.evlaria.app.data.bean.req;

/**
 * Asks the express service for the traces of a parcel.
 */
public class GetKuaiDiReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private String shipperCode;
	private String logisticsNo;

	public GetKuaiDiReq(String shipperCode, String logisticsNo) {
		this.shipperCode = shipperCode;
		this.logisticsNo = logisticsNo;
		add("shipperCode", shipperCode);
		add("logisticsNo", logisticsNo);
	}
}
