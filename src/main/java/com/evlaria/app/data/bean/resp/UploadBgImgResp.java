/*
 * Background image upload response; the Void type argument means the path comes back in bgImgPath.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;

/**
 * 上传背景图
 */
public class UploadBgImgResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 53156564855L;

    /**
     * Null until set.
     */
    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

}
