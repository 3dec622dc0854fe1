/*
 * Parses the receive-confirmation reply. Code 200 completes with the whole response. Other codes
 * fail with the server message and a boolean data flag, true for 700 to 799 and false otherwise,
 * matching the delay-confirmation handler.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.ConfirmReceiveResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class ConfirmReceiveHandler extends AustriaHttpHandler {

	public ConfirmReceiveHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String result = (String)evt.getData();
		ConfirmReceiveResp response = mGson.fromJson( result, ConfirmReceiveResp.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( response );
		}
		else if( response.getCode() >= 700 && response.getCode() <= 799 ){
			evt.getFuture().commitException( true, new Exception( response.getMsg() ) );
		}
		else{
			evt.getFuture().commitException( false, new Exception( response.getMsg() ) );
		}
	}

}
