/*
 * Fetches one product's details, prints the raw reply to standard output, and on code 200
 * completes the future with the parsed data.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.GetProductDetailResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

public class GetProductHandler extends EvlaRiaHttpHandler {
    public GetProductHandler(Context context) {
        super(context);
    }

    @Override
    public void onHandle(MessageEvent e) throws JSONException {
        super.onHandle(e);
        String jsonString = (String) e.getData();
        // The whole raw JSON body goes to standard output on every call, not through LogUtil.
        System.out.println("------> server.response.data=" + jsonString);

        // The local variable shares its class's name; in the expressions below,
        // GetProductDetailResp refers to the variable, because a local obscures a type name.
        GetProductDetailResp GetProductDetailResp = mGson.fromJson(jsonString, GetProductDetailResp.class);

        if (200 == GetProductDetailResp.getCode()) {// 服务器状态码为成功
            e.getFuture().commitComplete(GetProductDetailResp.getData());
        }
    }
}
