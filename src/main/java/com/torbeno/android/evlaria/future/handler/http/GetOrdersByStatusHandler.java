/*
 * Parses a page of orders filtered by status and caches the first page for each status and user.
 * onEncode stores the page number and status from the request. onHandle reads both after the
 * response arrives, so it depends on onEncode having run first on this instance.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.OrderList;
import com.torbeno.android.evlaria.data.bean.req.GetOrdersByStatusReq;
import com.torbeno.android.evlaria.data.bean.resp.GetOrderListResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class GetOrdersByStatusHandler extends AustriaHttpHandler {
    /**
     * Page 0 is the first page in this handler.
     */
    private int mPage;
    private String orderStatus;

    public GetOrdersByStatusHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent evt) throws Exception {
        GetOrdersByStatusReq ordersByStatusReq = (GetOrdersByStatusReq)evt.getData();
        mPage = Integer.valueOf(ordersByStatusReq.getPage());
        orderStatus = ordersByStatusReq.getOrderStatus();
        return super.onEncode(evt);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        GetOrderListResp resp = mGson.fromJson(data,GetOrderListResp.class);

        if(resp.getCode()==200){
            //缓存第一页的数据
            OrderList orderList = resp.getData();
            // The cache write happens only for page 0, a non-empty order list and a non-null
            // mUser. The key is ORDER_LIST + "/" + status + "/" + user id; for example, status
            // "paid" and user "7" give ORDER_LIST/paid/7. The future still completes with
            // orderList even when it is null.
            if(orderList!=null){
                if(ListUtil.isNotEmpty(orderList.getOrders())&&mPage==0){
                    if(AustriaApplication.mUser!=null){
                        //判断第一页是否有数据，如果有数据缓存第一页
                        AustriaApplication.mCacheFactory.getOrderListCache().save(AustriaCst.REQUEST_API.ORDER_LIST+"/"+orderStatus+"/"+AustriaApplication.mUser.getUserId(),orderList.getOrders());
                    }
                }
            }
            evt.getFuture().commitComplete(orderList);
        }else{
            evt.getFuture().commitException(null,new Exception(resp.getMsg()));
        }
    }
}
