package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.PerSonalityTag;

import java.util.List;

/**
 * The personality tags a user may pick.
 */
public class PsersonalityTagsResp extends BaseResponse<List<PerSonalityTag>> {

	private static final long serialVersionUID = 1L;

}
