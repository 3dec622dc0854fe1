/*
 * Parses the add-to-cart reply as a plain BaseResponse. Success completes with null. On failure,
 * the server's moreInfo text, when it is not blank, is passed as the exception data for the
 * listener to show.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class AddShoppingCartHandler extends AustriaHttpHandler {

	public AddShoppingCartHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {
		String json = (String)evt.getData();
		// The raw BaseResponse class is enough because only the code and moreInfo are read.
		BaseResponse<Void> response = mGson.fromJson( json, BaseResponse.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( null );
		}
		else{
			if( StringUtil.isNotBlank( response.getMoreInfo() ) ){
				evt.getFuture().commitException( response.getMoreInfo(),
						new Exception( ) );
			}
			else{
				// A blank or missing moreInfo leaves the listener with null data and an exception
				// without a message.
				evt.getFuture().commitException( null, new Exception( ) );
			}
		}
	}
}
