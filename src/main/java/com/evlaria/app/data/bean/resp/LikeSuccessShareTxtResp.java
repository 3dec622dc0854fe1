/*
 * Share text after a successful like: a String-typed response plus a separate ShareInfo reached
 * through its own getter and setter.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.ShareInfo;

public class LikeSuccessShareTxtResp extends BaseResponse<String> {

    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
