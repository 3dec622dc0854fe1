/*
 * Declares nothing beyond a serial version id on top of BaseXQReq.
 */
package com.evlaria.app.data.bean.req;

public class GetProductCatalogReq extends BaseXQReq {

	private static final long serialVersionUID = 1L;
}
