/*
 * Parses the server's JSON reply to a product evaluation upload into a plain BaseResponse with the
 * inherited mGson and settles the waiting future. Code 200 completes it with the whole response,
 * and other codes fail it with the server message. Exceptions reaching onException are also sent
 * to the debug log.
 */
package com.torbeno.android.evlaria.future.handler.upload;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.evlaria.future.base.AustriaFormUploadHandler;

public class ProductEvalutionHandler extends AustriaFormUploadHandler{

    public ProductEvalutionHandler(Context context){
        super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception{
        String resultStr = (String)evt.getData();
        BaseResponse resp = mGson.fromJson(resultStr, BaseResponse.class);
        if(200 == resp.getCode()){
            evt.getFuture().commitComplete(resp);
        }else if(700 <= resp.getCode() && resp.getCode() <= 799){
            evt.getFuture().commitException(true, new Exception(resp.getMsg()));
        }else{
            evt.getFuture().commitException(false, new Exception(resp.getMsg()));
        }
    }
    
    @Override
    public void onException(ExceptionEvent evt){
    	// The inherited handling runs before the message is logged, so logging adds to the base
    	// behaviour rather than replacing it.
    	super.onException(evt);
    	LogUtil.d(evt.getException().getMessage());
    }

}
