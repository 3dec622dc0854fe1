/*
 * Response bean typed as BaseResponse over a List of NormalUser that also carries one NewMsg
 * object in its own field, newMsg, with a plain getter and setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.NewMsg;
import com.torbeno.android.evlaria.data.bean.base.NormalUser;

import java.util.List;

public class UserInfoResp extends BaseResponse<List<NormalUser>> {

    private static final long serialVersionUID = 1L;
    
    private NewMsg newMsg;

    public NewMsg getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(NewMsg newMsg) {
        this.newMsg = newMsg;
    }
    
    
}
