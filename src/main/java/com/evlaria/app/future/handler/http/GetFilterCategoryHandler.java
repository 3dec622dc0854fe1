/*
 * Loads the second-level filter categories. On code 200 it completes the future with the category
 * list data; otherwise this handler completes nothing.
 */
package com.evlaria.app.future.handler.http;

import android.content.Context;

import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.evlaria.app.data.bean.resp.CategoryListResp;
import com.evlaria.app.future.base.EvlaRiaHttpHandler;

import org.json.JSONException;

/**
 * 获取二级过滤分类的业务接口实现类
 */
public class GetFilterCategoryHandler extends EvlaRiaHttpHandler{

	public GetFilterCategoryHandler(Context context) {
		super(context);
	}

	@Override
	public void onHandle(MessageEvent mme) throws JSONException {
		super.onHandle(mme);
		String json = (String) mme.getData();
		CategoryListResp res = mGson.fromJson(json, CategoryListResp.class);
		if (res.getCode() == 200) {
			mme.getFuture().commitComplete(res.getData());
		}
	}

}
