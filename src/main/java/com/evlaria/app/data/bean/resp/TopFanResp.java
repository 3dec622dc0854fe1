/*
 * Popularity response; the Void type argument means the TopFanUser list lives in this class's own
 * field.
 */
package com.evlaria.app.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.evlaria.app.data.bean.base.TopFanUser;

import java.util.List;

/**
 * 我的人气
 * 
 */
public class TopFanResp extends BaseResponse<Void> {

    private static final long serialVersionUID = 1L;

    /**
     * The getter hands back the stored list itself, not a copy; it is null until set.
     */
    private List<TopFanUser> topFanNumUsers;

    public List<TopFanUser> getTopFanNumUsers() {
        return topFanNumUsers;
    }

    public void setTopFanNumUsers(List<TopFanUser> topFanNumUsers) {
        this.topFanNumUsers = topFanNumUsers;
    }

}
