/*
 * Parses the server's JSON reply to a new-topic upload into a NewTopicResp with the inherited
 * mGson, then settles the waiting future from its code: 200 completes it with the response's data
 * payload, and any other code fails it with the server message.
 */
package com.torbeno.android.evlaria.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.NewTopicResp;
import com.torbeno.android.evlaria.future.base.AustriaFormUploadHandler;

public class NewTopicHandler extends AustriaFormUploadHandler{

    public NewTopicHandler(Context context){
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception{
        String resultStr = (String)evt.getData();
        NewTopicResp resp = mGson.fromJson(resultStr, NewTopicResp.class);

        if(resp.getCode() == 200){
            evt.getFuture().commitComplete(resp.getData());
        }else if(resp.getCode() >= 700 && resp.getCode() <= 799){
            evt.getFuture().commitException(true, new Exception(resp.getMsg()));
        }else{
            evt.getFuture().commitException(false, new Exception(resp.getMsg()));
        }
    }

}
