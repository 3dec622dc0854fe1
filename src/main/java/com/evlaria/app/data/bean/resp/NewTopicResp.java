/*
 * Response telling whether a new issue is on the shelf, typed to NewTopicWrapper.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.NewTopicWrapper;

/**
 * 获取是否有新的期刊上架
 * 
 */
public class NewTopicResp extends BaseResponse<NewTopicWrapper> {

    private static final long serialVersionUID = 1L;

}
