/*
 * Parses the exit request's reply as a plain BaseResponse. Code 200 completes with that response;
 * any other code fails with the server message as the exception text and null as the data.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ExitRequestHandler extends AustriaHttpHandler {

	public ExitRequestHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String result = (String)evt.getData();
		BaseResponse response = mGson.fromJson( result, BaseResponse.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( response );
		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}
	}

}
