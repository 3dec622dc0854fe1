/*
 * Parses the product detail response and completes the future with its data on code 200. Any other
 * code fails the future with the server message as both the first argument and the exception text.
 * The raw response is printed to standard output before parsing.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetProductDetailResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetProductHandler extends AustriaHttpHandler {

    public GetProductHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        System.out.println("------> server.response.data="+data);

        GetProductDetailResp getProductResp = this.mGson.fromJson(data,GetProductDetailResp.class);

        if(200 == getProductResp.getCode()){

            evt.getFuture().commitComplete(getProductResp.getData());
        }else{

            String msg = getProductResp.getMsg();
            evt.getFuture().commitException(msg,new Exception(msg));
        }


    }
}
