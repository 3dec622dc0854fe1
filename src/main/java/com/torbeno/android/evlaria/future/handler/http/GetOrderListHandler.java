/*
 * Parses a page of the user's order list and, for the first page, updates the user's order count
 * and caches the orders. onEncode records the page and user id from the outgoing request. onHandle
 * sees only the response string, so it relies on onEncode having run first on this instance.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.base.OrderList;
import com.torbeno.android.evlaria.data.bean.req.GetOrderListReq;
import com.torbeno.android.evlaria.data.bean.resp.GetOrderListResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetOrderListHandler extends AustriaHttpHandler {
    /**
     * Pages here start at 0, and only page 0 updates the count and writes the cache.
     */
    private int mPage;
    private String mUserId;

    public GetOrderListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetOrderListReq getOrderListReq = (GetOrderListReq) evt.getData();
        if(getOrderListReq!=null){
            mPage = getOrderListReq.getPage();
            mUserId = getOrderListReq.getUserId();
        }
        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        GetOrderListResp resp = mGson.fromJson(data,GetOrderListResp.class);

        if(resp.getCode()==200){
            OrderList orderList = resp.getData();

            // For the first page, the total count is set on the shared user object and persisted
            // through the user DAO. The orders are then cached under ORDER_LIST + "/all/" + user
            // id; for example, user "42" gives ORDER_LIST/all/42.
            if(mPage==0){
                AustriaApplication.mUser.setOrderNum(orderList.getCount());
                AustriaApplication.mDaoFactory.getUserDao().addUser(AustriaApplication.mUser);

                //缓存第一页的数据
                AustriaApplication.mCacheFactory.getOrderListCache().save(AustriaCst.REQUEST_API.ORDER_LIST+"/all/"+mUserId,orderList.getOrders());
            }

            evt.getFuture().commitComplete(orderList);
        }else{
            evt.getFuture().commitException(null,new Exception(resp.getMsg()));
        }
    }
}
