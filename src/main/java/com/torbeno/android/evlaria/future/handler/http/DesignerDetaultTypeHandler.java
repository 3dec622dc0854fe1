/*
 * Parses the designer default-type reply. Code 200 completes with its data. Any other code fails
 * with the server message used as both the exception data and the exception text, so the listener
 * can show it directly.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.DesignerDetaultTypeResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class DesignerDetaultTypeHandler extends AustriaHttpHandler {

	public DesignerDetaultTypeHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle(MessageEvent evt) throws Exception {

		String json = (String)evt.getData();
		DesignerDetaultTypeResp response = mGson.fromJson( json, DesignerDetaultTypeResp.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( response.getData() );
		}
		else{
			String error = response.getMsg();
			evt.getFuture().commitException( error, new Exception( error ) );
		}
	}
}
