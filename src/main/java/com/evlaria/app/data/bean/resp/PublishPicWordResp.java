/*
 * Response to posting a picture-and-text item on the personal page, typed to PostResp.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.PostResp;

/**
 * @描述 个人主页发布晒物朝图字
 * 
 */
public class PublishPicWordResp extends BaseResponse<PostResp> {

    private static final long serialVersionUID = 1L;

}
