/*
 * Fetches orders filtered by status. onEncode records the page and status from the request. On a
 * 200 reply, onHandle caches a non-empty first page (page 0) under a key built from the status and
 * the logged-in user's id. It then completes the future with the OrderList.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.data.bean.req.GetOrdersByStatusReq;
import com.evlaria.app.data.bean.resp.GetOrderListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * @Description: 获取用户订单列表
 */
public class GetOrdersByStatusHandler extends EvlaRiaHttpHandler {
    private int mPage;
    /**
     * Becomes the middle segment of the cache key, in the position where GetOrderListHandler puts
     * "all".
     */
    private String orderStatus;

    public GetOrdersByStatusHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetOrdersByStatusReq request = (GetOrdersByStatusReq) e.getData();
        // The request is dereferenced directly, so the event must carry a GetOrdersByStatusReq for
        // encoding to proceed.
        mPage = Integer.valueOf(request.getPage());
        orderStatus = request.getOrderStatus();
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetOrderListResp getOrderListResp = mGson.fromJson(jsonString, GetOrderListResp.class);
        if (getOrderListResp.getCode() == 200) {
            OrderList data = getOrderListResp.getData();
            // Missing or empty order lists are not cached, so an earlier cached first page
            // survives a reply with no orders; e.g. status "s" and user "7" give ORDER_LIST +
            // "/s/7".
            if (data != null && ListUtil.isNotEmpty(data.getOrders()) && mPage == 0 && EvlaRiaApplication.mUser != null) {
                //是第一页
                String complete_key = EvlaRiaCst$REQUEST_API.ORDER_LIST+"/"+orderStatus+"/"+ EvlaRiaApplication.mUser.getUserId();
                EvlaRiaApplication.mCacheFactory.getOrderListCache().save(complete_key,  data.getOrders());
            }
            // data is committed even when it is null or empty.
            e.getFuture().commitComplete(data);
        }
    }
}
