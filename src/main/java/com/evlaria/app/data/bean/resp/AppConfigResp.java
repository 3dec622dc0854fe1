/*
 * Response type binding BaseResponse to a List of ConfigData, with no further members of its own.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ConfigData;

import java.util.List;

public class AppConfigResp extends BaseResponse<List<ConfigData>>{

    private static final long serialVersionUID = 1L;

}
