/*
 * Parses the reply to the add-letters request. Code 200 completes the future with the whole parsed
 * response; any other code fails it with the server message as the exception text and null as the
 * data.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.AddLettersResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class AddLettersHandler extends AustriaHttpHandler {

	public AddLettersHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		AddLettersResp response = mGson.fromJson( json, AddLettersResp.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( response );
		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}
	}

}
