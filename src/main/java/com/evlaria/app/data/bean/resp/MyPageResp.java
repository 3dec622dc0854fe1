/*
 * My page response for a logged-in user: a PageInfo payload plus a follow flag, a NewMsg and an
 * action size, each with a getter and setter.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.NewMsg;
import com.evlaria.app.data.bean.base.PageInfo;

/**
 * 我的页面 需要登录
 * 
 */
public class MyPageResp extends BaseResponse<PageInfo> {

    private static final long serialVersionUID = 1L;

    /**
     * Its getter is named isHasfollow, following the boolean getter convention for the field as
     * named.
     */
    private boolean hasfollow;

    private NewMsg newMsg;

    private int actionSize;

    public int getActionSize() {
        return actionSize;
    }

    public NewMsg getNewMsg() {
        return newMsg;
    }

    public boolean isHasfollow() {
        return hasfollow;
    }

    public void setActionSize(int actionSize) {
        this.actionSize = actionSize;
    }

    public void setHasfollow(boolean hasfollow) {
        this.hasfollow = hasfollow;
    }

    public void setNewMsg(NewMsg newMsg) {
        this.newMsg = newMsg;
    }

}
