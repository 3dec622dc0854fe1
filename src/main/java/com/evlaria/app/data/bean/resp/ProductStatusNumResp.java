/*
 * Response typed to a String-to-String map, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

import java.util.Map;

public class ProductStatusNumResp extends BaseResponse<Map<String, String>> {

}
