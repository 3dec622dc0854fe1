/*
 * Search suggestion response, typed to a list of plain String words.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

import java.util.List;

/**
 * 搜索联想
 * 
 */
public class SeearchSuggWordsResp extends BaseResponse<List<String>> {

    private static final long serialVersionUID = 1L;

}
