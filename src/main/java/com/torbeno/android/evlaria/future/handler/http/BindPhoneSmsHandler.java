/*
 * Parses the reply to the phone-binding SMS request. Code 200 completes with null. Failures commit
 * the server message with a flag that is true for codes 700 to 799 and false for any other code,
 * such as 404.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class BindPhoneSmsHandler extends AustriaHttpHandler {

	public BindPhoneSmsHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String result = (String)evt.getData();
		BaseResponse response = mGson.fromJson( result, BaseResponse.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( null );
		}
		else if( response.getCode() >= 700 && response.getCode() <= 799 ){
			evt.getFuture().commitException( true, new Exception( response.getMsg() ) );
		}
		else{
			evt.getFuture().commitException( false, new Exception( response.getMsg() ) );
		}
	}

}
