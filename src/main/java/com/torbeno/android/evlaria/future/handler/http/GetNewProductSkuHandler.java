/*
 * Turns the server's string response for a new product SKU request into a result on the event's
 * future. onHandle parses the JSON with the inherited mGson and completes the future with the
 * response data on code 200. Otherwise it fails the future, passing the server message when one is
 * present.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.GetNewProductSkuResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetNewProductSkuHandler extends AustriaHttpHandler {

    public GetNewProductSkuHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String data = (String)evt.getData();

        // A blank or null response never reaches Gson; it fails the future with no message.
        if(StringUtil.isNotBlank(data)){
            GetNewProductSkuResp resp = mGson.fromJson(data,GetNewProductSkuResp.class);

            if(resp.getCode() == 200){
                evt.getFuture().commitComplete(resp.getData());
            }else{
                if(StringUtil.isNotBlank(resp.getMsg())){
                    evt.getFuture().commitException(resp.getMsg(),new Exception(resp.getMsg()));
                }else{
                    evt.getFuture().commitException(null, new Exception());
                }
            }

        }else{
            evt.getFuture().commitException(null, new Exception());
        }

    }
}
