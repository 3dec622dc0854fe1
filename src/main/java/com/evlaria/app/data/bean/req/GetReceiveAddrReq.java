package com.evlaria.app.data.bean.req;

public class GetReceiveAddrReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;

}
