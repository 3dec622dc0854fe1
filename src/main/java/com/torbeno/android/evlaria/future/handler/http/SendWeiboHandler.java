/*
 * Settles the future for a weibo send from the parsed SendWeiboResp, completing with true rather
 * than the response on code 200. Every branch checks resp for null first, so a null parse result
 * reaches the last branch and fails with a null message.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.resp.SendWeiboResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class SendWeiboHandler extends AustriaHttpHandler{

	public SendWeiboHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {
		String data = (String)event.getData();

		SendWeiboResp resp = mGson.fromJson(data, SendWeiboResp.class);

		if(resp != null && resp.getCode() == 200){
			event.getFuture().commitComplete(true);
		}else if(resp != null && (resp.getCode() >= 700 && resp.getCode() <= 799 || resp.getCode() == 11001)){
			if(StringUtil.isNotBlank(resp.getMsg())){
				event.getFuture().commitException(resp.getMsg(), new Exception(resp.getMsg()));
			}else{
				event.getFuture().commitException(false, new Exception());
			}
		}else{
			event.getFuture().commitException(false, new Exception(resp != null ? resp.getMsg() : null));
		}
	}

}
