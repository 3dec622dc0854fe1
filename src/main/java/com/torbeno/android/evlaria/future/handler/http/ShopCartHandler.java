/*
 * Parses a shopping cart reply into ShopCartResp and completes the future with the whole response
 * on code 200. Any other outcome fails, without looking further at the code. A non-blank server
 * message gives true with that message, while a null response or a blank message gives false and
 * an exception without a message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.ShopCartResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ShopCartHandler extends AustriaHttpHandler{

	public ShopCartHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String data = (String)event.getData();

		ShopCartResp resp = mGson.fromJson(data, ShopCartResp.class);
		if(resp != null && resp.getCode() == 200){
			event.getFuture().commitComplete(resp);
		}else{
			if(resp != null && StringUtil.isNotBlank(resp.getMsg())){
				event.getFuture().commitException(true, new Exception(resp.getMsg()));
			}else{
				event.getFuture().commitException(false, new Exception());
			}
		}
	}

}
