package com.evlaria.app.data.bean.req;

/**
 * The user's receiving addresses.
 */
public class GetReceiveAddrReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

}
