/*
 * Adds no fields of its own, so it carries only BaseXQReq's timestamp, key and version.
 */
package com.torbeno.android.evlaria.data.bean.req;

public class GetProductCatalogReq extends BaseXQReq {

    private static final long serialVersionUID = 1L;
}
