package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.KuaiDiResult;

import java.util.List;

/**
 * The traces of a parcel; success tells whether any were found.
 */
public class GetKuaiDiResp extends BaseResponse<Void> {

	private static final long serialVersionUID = 1L;

	private List<KuaiDiResult> traces;
	private boolean success;

	public List<KuaiDiResult> getTraces() {
		return traces;
	}

	public boolean isSuccess() {
		return success;
	}
}
