/*
 * Parses the upgrade-check reply and always completes the future with its data part without
 * looking at the code, so a failed check reaches the listener as a completed result.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.evlaria.data.bean.resp.CheckUpgradeResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;

public class CheckUpgradeHandler extends AustriaHttpHandler {

	public CheckUpgradeHandler( Context context ){
		super( context );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {

		String json = (String)evt.getData();
		CheckUpgradeResp resp = mGson.fromJson( json, CheckUpgradeResp.class );

		evt.getFuture().commitComplete( resp.getData() );
	}
}
