/*
 * Avatar upload response; the Void type argument means the uploaded path comes back in avaPath.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 上传头像
 * 
 */
public class UploadAvatarResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set.
     */
    private String avaPath;

    public String getAvaPath() {
        return avaPath;
    }

    public void setAvaPath(String avaPath) {
        this.avaPath = avaPath;
    }

}
