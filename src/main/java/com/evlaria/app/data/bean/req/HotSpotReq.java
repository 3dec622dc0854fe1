package com.evlaria.app.data.bean.req;

import com.google.gson.Gson;
import com.evlaria.app.sdk.core.anlysis.HotSpot;

import java.util.List;

/**
 * Sends the collected page spots (HeatMap) to the server.
 */
public class HotSpotReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

	private List<HotSpot> data;

	public void setData(List<HotSpot> data) {
		this.data = data;
	}

	/**
	 * Puts the collected spots into the request as one JSON array under "data".
	 */
	public void commit() {
		add("data", new Gson().toJson(data));
	}
}
