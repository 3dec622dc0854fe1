/*
 * Loads one page of trends and flattens the date-grouped lists into a single FeedItem list.
 * onEncode saves the requested page, and onHandle uses it to decide whether to refresh the cache,
 * so both must run on the same instance in that order.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.FeedItem;
import com.torbeno.android.evlaria.data.bean.base.Trend;
import com.torbeno.android.evlaria.data.bean.req.AllTrendReq;
import com.torbeno.android.evlaria.data.bean.resp.AllTrendResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

import java.util.ArrayList;
import java.util.List;

public class AllTrendHandler extends AustriaHttpHandler {

	/**
	 * Holds the page number from the request. It stays 0 when the request is null, and then no
	 * cache write happens.
	 */
	private int	mPage;

	public AllTrendHandler( Context context ){
		super( context );
	}

	@Override
	public boolean onEncode( MessageEvent evt ) throws Exception {

		AllTrendReq req = (AllTrendReq)evt.getData();

		if( req != null ){
			mPage = req.getPage();
		}

		return super.onEncode( evt );
	}

	@Override
	public void onHandle( MessageEvent evt ) throws Exception {
		String json = (String)evt.getData();
		AllTrendResp response = mGson.fromJson( json, AllTrendResp.class );

		if( response.getCode() == 200 ){

			List<Trend> trends = response.getData();
			List<FeedItem> result = new ArrayList<FeedItem>();

			if( ListUtil.isNotEmpty( trends ) ){
				for( Trend trend : trends ){

					List<FeedItem> items = trend.getList();

					if( ListUtil.isNotEmpty( items ) ){
						// Only the first item of each group carries the group's date, which marks
						// where a new date starts. Example: groups of 3 and 2 items yield 5 items,
						// with dates on positions 0 and 3.
						items.get( 0 ).setDate( trend.getDate() );
						result.addAll( items );
					}
				}

				// Only page 1 replaces the cache, so later pages do not overwrite it with their
				// own slice. An empty trend list skips the save but still completes with an empty
				// list.
				if( mPage == 1 ){
					AustriaApplication.mCacheFactory.getAllTrendCache().save( AustriaCst.REQUEST_API.ALL_TREND, result );
				}
			}

			evt.getFuture().commitComplete( result );

		}
		else{
			evt.getFuture().commitException( null, new Exception( response.getMsg() ) );
		}
	}

}
