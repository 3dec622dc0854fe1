/*
 * Fetches the user's order list. onEncode keeps the page number and user id. On a 200 reply,
 * onHandle treats page 0 as the first page: it writes the order count into the global user,
 * persists that user through the user DAO, and caches the orders. The OrderList is then passed to
 * the future, even when it is null.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.base.OrderList;
import com.evlaria.app.data.bean.req.GetOrderListReq;
import com.evlaria.app.data.bean.resp.GetOrderListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * @Description: 获取用户订单列表
 */
public class GetOrderListHandler extends EvlaRiaHttpHandler {
    /**
     * Set in onEncode; pages start at 0 here, unlike handlers that treat 1 as the first page.
     */
    private int mPage;
    private String mUserId;

    public GetOrderListHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onEncode(MessageEvent e) throws UnsupportedEncodingException {
        GetOrderListReq request = (GetOrderListReq) e.getData();
        // Without a request the fields keep their prior values.
        if (request != null) {
            mPage = request.getPage();
            mUserId = request.getUserId();
        }
        return super.onEncode(e);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        GetOrderListResp getOrderListResp = mGson.fromJson(jsonString, GetOrderListResp.class);
        if (getOrderListResp.getCode() == 200) {
            OrderList orderList = getOrderListResp.getData();
            if (mPage == 0 && orderList != null) {
                // 如果是第一页，更新订单数量，并将订单数据放入缓存
                if (EvlaRiaApplication.mUser != null) {
                    // Setting the count and then saving through addUser keeps the stored user's
                    // order count in step with the server's total.
                    EvlaRiaApplication.mUser.setOrderNum(orderList.getCount());
                    EvlaRiaApplication.mDaoFactory.getUserDao().addUser(EvlaRiaApplication.mUser);
                }
                // The status segment is the literal "all", so this entry sits beside the
                // per-status keys GetOrdersByStatusHandler writes to the same order-list cache;
                // e.g. user "7" gives ORDER_LIST + "/all/7".
                String complete_key = EvlaRiaCst$REQUEST_API.ORDER_LIST + "/" + "all" + "/" + mUserId;
                EvlaRiaApplication.mCacheFactory.getOrderListCache().save(complete_key, orderList.getOrders());
            }
            e.getFuture().commitComplete(orderList);
        }
    }
}
