/*
 * Parses an HTTP reply into a BaseResponse and maps it onto the future: code 200 completes it with
 * the whole response object, and any other code fails it with an exception.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class UpdateCartNumHandler extends AustriaHttpHandler {

    public UpdateCartNumHandler(Context context) {
	super(context);
    }

    @Override
    public void onHandle(MessageEvent evt) throws Exception {
	String data = ((String) evt.getData());
	BaseResponse resp = mGson.fromJson(data, BaseResponse.class);
	if (resp.getCode() == 200) {
	    evt.getFuture().commitComplete(resp);
	} else {
	    // The first argument of commitException is true only when the server sent a non-blank
	    // message, which then also becomes the exception text; otherwise it is false with an
	    // exception that has no message.
	    if (StringUtil.isNotBlank(resp.getMsg())) {
		evt.getFuture().commitException(true, new Exception(resp.getMsg()));
	    } else {
		evt.getFuture().commitException(false, new Exception());
	    }
	}
    }

}
