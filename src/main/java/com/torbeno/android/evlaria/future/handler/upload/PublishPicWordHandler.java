/*
 * Parses the server's JSON reply to a picture-and-text publish into a PublishPicWordResp with the
 * inherited mGson and settles the waiting future. Code 200 completes it with the whole response
 * object.
 */
package com.torbeno.android.evlaria.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.PublishPicWordResp;
import com.torbeno.android.evlaria.future.base.AustriaFormUploadHandler;

public class PublishPicWordHandler extends AustriaFormUploadHandler{

    public PublishPicWordHandler(Context context){
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception{
        String resultStr = (String)evt.getData();
        PublishPicWordResp resp = mGson.fromJson(resultStr, PublishPicWordResp.class);
        if(200 == resp.getCode()){
            evt.getFuture().commitComplete(resp);
        }else if(700 <= resp.getCode() && resp.getCode() <= 799){
            evt.getFuture().commitException(true, new Exception(resp.getMsg()));
        }else{
            evt.getFuture().commitException(false, new Exception(resp.getMsg()));
        }
    }

}
