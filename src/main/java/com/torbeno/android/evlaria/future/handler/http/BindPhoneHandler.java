/*
 * Binds a phone number. onEncode keeps the number from the request, and on code 200 onHandle
 * writes it to the global user before completing with null. Failures pass a boolean as the
 * exception data: true for codes 700 to 799 and false otherwise.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.req.BindPhoneReq;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

public class BindPhoneHandler extends AustriaHttpHandler {

	/**
	 * Written in onEncode and read in onHandle. It stays null if the request was null, and then
	 * the user is left unchanged.
	 */
	private String	mPhone;

	public BindPhoneHandler( Context context ){
		super( context );
	}

	@Override
	public boolean onEncode( MessageEvent evt ) throws Exception {
		BindPhoneReq req = (BindPhoneReq)evt.getData();
		if( req != null ){
			mPhone = req.getPhone();
		}
		return super.onEncode( evt );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String result = (String)evt.getData();
		BaseResponse response = mGson.fromJson( result, BaseResponse.class );

		if( response.getCode() == 200 ){

			if( StringUtil.isNotBlank( mPhone ) ){
				AustriaApplication.mUser.setBindPhone( mPhone );
			}

			evt.getFuture().commitComplete( null );
		}
		else if( response.getCode() >= 700 && response.getCode() <= 799 ){
			// Lets the listener tell the 700 to 799 range apart from other failures: code 701
			// gives true and code 500 gives false.
			evt.getFuture().commitException( true, new Exception( response.getMsg() ) );
		}
		else{
			evt.getFuture().commitException( false, new Exception( response.getMsg() ) );
		}
	}

}
