/*
 * Turns the add-product-comment reply into a result. Code 200 completes the future with the full
 * AddProductCommentResp; any other code commits an exception carrying the server message and no
 * extra data.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.AddProductCommentResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class AddProductCommentHandler extends AustriaHttpHandler {

	public AddProductCommentHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		AddProductCommentResp response = mGson.fromJson( json, AddProductCommentResp.class );

		if( response.getCode() == 200 ){
			evt.getFuture().commitComplete( response );
		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}
	}

}
