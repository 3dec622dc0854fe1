/*
 * Response type binding BaseResponse to a single DesignerNewList, with no members of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.DesignerNewList;

public class GetDesignerNewListResp extends BaseResponse<DesignerNewList> {
    private static final long serialVersionUID = 1L;
}
