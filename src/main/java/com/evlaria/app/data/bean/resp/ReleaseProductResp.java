/*
 * Response typed to a single GoodsListItem, with no fields of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.GoodsListItem;

public class ReleaseProductResp extends BaseResponse<GoodsListItem> {
}
