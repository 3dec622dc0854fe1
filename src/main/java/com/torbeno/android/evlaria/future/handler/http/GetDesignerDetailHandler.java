/*
 * Loads a page of designer records and completes the future with them, failing it on any non-200
 * code. onEncode saves the page, request type and sequence type, and onHandle uses all three to
 * pick one of six caches for first-page results. Codes from 700 to 799 fail with true as the first
 * argument, and all other non-200 codes fail with false.
 */
package com.torbeno.android.evlaria.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.DesignerAppVO;
import com.torbeno.android.evlaria.data.bean.req.GetDesignerReq;
import com.torbeno.android.evlaria.data.bean.resp.GetDesignerDetailResp;
import com.torbeno.android.evlaria.future.base.AustriaHttpHandler;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;

import java.util.ArrayList;
import java.util.List;

public class GetDesignerDetailHandler extends AustriaHttpHandler {

	/**
	 * The three fields below hold the last encoded request, so onHandle only sees correct values
	 * when onEncode has run first on this instance.
	 */
	private int mPage;
	private int requestType;
	private int sequenceType;

	public GetDesignerDetailHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onEncode(MessageEvent event) throws Exception {
		GetDesignerReq req = (GetDesignerReq) event.getData();
		if (req != null) {
			mPage = req.getPage();
			requestType = req.getRequestType();
			sequenceType = req.getSequenceType();
		}
		return super.onEncode(event);
	}

	@Override
	public void onHandle(MessageEvent event) throws Exception {

		String response = (String) event.getData();
		GetDesignerDetailResp resp = mGson.fromJson(response,
				GetDesignerDetailResp.class);
		if (resp.getCode() == 200) {
			List<DesignerAppVO> temp = resp.getRecords();
			List<DesignerAppVO> designerAppVOs = new ArrayList<DesignerAppVO>();
			// Nothing is cached when the records are empty or null; the future still completes
			// with them.
			if (ListUtil.isNotEmpty(temp)) {

				// Cache choice: requestType 1, 2 or 3 crossed with sequenceType 1 or 2 gives six
				// caches, and only page 1 is stored. Any other combination, or a later page, is
				// not cached. The key appends both numbers with no separator, so requestType 2
				// with sequenceType 1 gives GET_DESIGNER_DETAIL + "21".
				if (mPage == 1 && requestType == 1 && sequenceType == 1) {
					AustriaApplication.mCacheFactory
							.getNewDesignerCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				} else if (mPage == 1 && requestType == 1 && sequenceType == 2) {
					AustriaApplication.mCacheFactory
							.getHotDesignerCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				} else if (mPage == 1 && requestType == 2 && sequenceType == 1) {
					AustriaApplication.mCacheFactory
							.getNewHandWorkCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				} else if (mPage == 1 && requestType == 2 && sequenceType == 2) {
					AustriaApplication.mCacheFactory
							.getHotHandWorkCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				} else if (mPage == 1 && requestType == 3 && sequenceType == 1) {
					AustriaApplication.mCacheFactory
							.getNewCompradorCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				} else if (mPage == 1 && requestType == 3 && sequenceType == 2) {
					AustriaApplication.mCacheFactory
							.getHotCompradorCache()
							.save(AustriaCst.REQUEST_API.GET_DESIGNER_DETAIL
									+ requestType + "" + sequenceType, temp);
				}
			}
			// Completes with the list taken from the response, not with the local designerAppVOs
			// list.
			event.getFuture().commitComplete(resp.getRecords());
		} else if (resp.getCode() >= 700 && resp.getCode() <= 799) {
			event.getFuture()
					.commitException(true, new Exception(resp.getMsg()));
		} else {
			event.getFuture().commitException(false,
					new Exception(resp.getMsg()));
		}

	}
}
