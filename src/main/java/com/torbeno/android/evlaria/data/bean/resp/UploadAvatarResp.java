/*
 * Response bean with Void as BaseResponse's type argument, carrying a single String, avaPath,
 * through a plain getter and setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

public class UploadAvatarResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;
    
    private String avaPath;
    
    
    public String getAvaPath() {
        return avaPath;
    }

    public void setAvaPath(String avaPath) {
        this.avaPath = avaPath;
    }

}
