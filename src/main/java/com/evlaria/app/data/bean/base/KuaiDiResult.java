/*
 * Holds one step of a parcel's route: the station, the time and a remark.
 */
package com.evlaria.app.data.bean.base;

import com.torbeno.android.sdk.base.bean.BaseBean;

/**
 * One trace of a parcel: where and when.
 */
public class KuaiDiResult extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String acceptStation;
	private String acceptTime;
	private String remark;

	/**
	 * Keeps a no-argument form available; without it only the three-argument constructor would
	 * exist. The fields stay null here.
	 */
	public KuaiDiResult() {
	}

	public KuaiDiResult(String acceptStation, String acceptTime, String remark) {
		this.acceptStation = acceptStation;
		this.acceptTime = acceptTime;
		this.remark = remark;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public String getAcceptTime() {
		return acceptTime;
	}
}
