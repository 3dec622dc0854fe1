/*
 * Declares no fields or parameters beyond what BaseXQReq provides.
 */
package com.evlaria.app.data.bean.req;

public class GetPayWayReq extends BaseXQReq {
	private static final long serialVersionUID = 1L;
}
