package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's payment response (type 5); errCode 0 means paid.
 */
public class PayResp extends BaseResp {

	/** The extData of the PayReq. */
	public String extData;

	@Override
	public int getType() {
		return PayReq.TYPE;
	}

}
