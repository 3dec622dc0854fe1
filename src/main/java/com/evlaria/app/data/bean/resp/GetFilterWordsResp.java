/*
 * Subclass of BaseResponse typed with a plain List of String.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

import java.util.List;

public class GetFilterWordsResp extends BaseResponse<List<String>> {

	private static final long serialVersionUID = 1L;

}
