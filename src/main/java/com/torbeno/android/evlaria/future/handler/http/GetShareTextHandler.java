/*
 * Parses the share-text response and completes the future with its data on code 200. Codes 700 to
 * 799 fail with the server's message. Any other code fails with a generic message made of a fixed
 * prefix and the code, for example the prefix followed by 404.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.GetShareTextResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class GetShareTextHandler extends AustriaHttpHandler {

    public GetShareTextHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
        String json = (String) evt.getData();
        GetShareTextResp resp = this.mGson.fromJson(json,GetShareTextResp.class);
        if (resp.getCode() == 200) {
            evt.getFuture().commitComplete(resp.getData());
        }  else if(resp.getCode()>=700&&resp.getCode()<=799){
            evt.getFuture().commitException(resp.getMsg(),new Exception(resp.getMsg()));
        }else {
            String message = "获取数据失败，错误码:" + resp.getCode();
            evt.getFuture().commitException(message,new Exception(message));
        }
    }
}
