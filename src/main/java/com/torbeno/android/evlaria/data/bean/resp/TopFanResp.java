/*
 * Response bean that declares Void as BaseResponse's type argument and carries its list of
 * TopFanUser entries in its own field, topFanNumUsers, with a plain getter and setter.
 */
package com.torbeno.android.evlaria.data.bean.resp;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.evlaria.data.bean.base.TopFanUser;

import java.util.List;

public class TopFanResp extends BaseResponse<Void> {
    
    private static final long serialVersionUID = 1L;

    private List<TopFanUser> topFanNumUsers;

    public List<TopFanUser> getTopFanNumUsers() {
        return topFanNumUsers;
    }

    public void setTopFanNumUsers(List<TopFanUser> topFanNumUsers) {
        this.topFanNumUsers = topFanNumUsers;
    }

}
