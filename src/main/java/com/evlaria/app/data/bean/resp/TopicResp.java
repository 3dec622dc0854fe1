/*
 * Home page topic list response, typed to a list of Topic.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.Topic;

import java.util.List;

/**
 * 首页获取主题列表
 * 
 */
public class TopicResp extends BaseResponse<List<Topic>> {

    private static final long serialVersionUID = 1L;

}
