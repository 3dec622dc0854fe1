/*
 * Response bean that only fixes BaseResponse's type argument to a List of Topic, adding no fields.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.Topic;

import java.util.List;

public class TopicResp extends BaseResponse<List<Topic>> {

    private static final long serialVersionUID = 1L;
    
}
