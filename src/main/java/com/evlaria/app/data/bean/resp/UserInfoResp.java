/*
 * Response wrapper whose BaseResponse payload is a list of NormalUser records. Next to that list
 * it carries a NewMsg, which has both a getter and a setter, and an int size, which has only a
 * getter.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.NewMsg;
import com.evlaria.app.data.bean.base.NormalUser;

import java.util.List;

/** 
 * @ClassName: UserInfoResp 
 */
public class UserInfoResp extends BaseResponse<List<NormalUser>> {

    private static final long serialVersionUID = 1L;
    
    private NewMsg newMsg;
    /**
     * Nothing in this class assigns it, because there is no setter, so unless it is filled from
     * outside these methods it reads 0.
     */
    private int size;

    public int getSize() {
        return size;
    }

    /**
     * @return the newMsg
     */
    public NewMsg getNewMsg() {
        return newMsg;
    }

    /**
     * @param newMsg the newMsg to set
     */
    public void setNewMsg(NewMsg newMsg) {
        this.newMsg = newMsg;
    }
    
}
