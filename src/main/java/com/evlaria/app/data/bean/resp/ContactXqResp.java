/*
 * Binds BaseResponse to a two-level list: an outer List whose elements are Lists of ContactXqItem.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ContactXqItem;

import java.util.List;

public class ContactXqResp extends BaseResponse<List<List<ContactXqItem>>>{

}
