/*
 * Subclass of BaseResponse parameterized with a List of KuaiDiBean; it adds nothing beyond the
 * version id.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.KuaiDiBean;

import java.util.List;

public class GetKuaiDiCompanyResp extends BaseResponse<List<KuaiDiBean>> {
    
    private static final long serialVersionUID = 1L;

}
