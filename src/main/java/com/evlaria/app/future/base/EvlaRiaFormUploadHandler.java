/*
 * Hooks for a form upload future. onStart appends the request's text as a query to the URL.
 * onDecode turns the reply bytes into a UTF-8 string, which onHandle then parses as JSON, and a
 * code other than 200 fails the future. onException forwards errors to the future, except that
 * codes 999 and 12001 on two URLs are dropped, and it wraps other exceptions with code 500.
 */
package com.evlaria.app.future.base;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.http.HttpFuture;
import com.torbeno.android.sdk.future.upload.form.FormUploadFuture;
import com.torbeno.android.sdk.future.upload.form.FormUploadHandler;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;

import java.io.UnsupportedEncodingException;

public abstract class EvlaRiaFormUploadHandler extends FormUploadHandler {

	protected Gson mGson = new Gson();

	public EvlaRiaFormUploadHandler(Context context) {
		super(context);
	}

	@Override
	public boolean onDecompress(MessageEvent event) {
		return false;
	}

	@Override
	public boolean onDecode(MessageEvent event)
			throws UnsupportedEncodingException {
		// Replaces the byte payload with its UTF-8 text, since onHandle casts the data to String.
		String message = new String((byte[]) event.getData(), "UTF-8");
		LogUtil.i(event.getFuture().getName() + " onDecode: " + message);
		event.setData(message);
		return false;
	}

	@Override
	public void onHandle(MessageEvent event) {
		String message = (String) event.getData();
		// Only the code and message of the reply are read here; a 200 code commits nothing in this
		// method.
		BaseResponse bresp = mGson.fromJson(message, BaseResponse.class);
		// 非正常返回，抛异常
		if (200 != bresp.getCode()) {
			event.getFuture().commitException(true,
					new AgnettyException(bresp.getMsg(), bresp.getCode()));
		}
	}

	@Override
	public boolean onStart(MessageEvent event) {
		// 前置处理
		BaseRequest breq = (BaseRequest)event.getData();
		// The data must be a BaseRequest or null, since the cast above fails on other types; null
		// or blank text leaves the URL as it is.
		if (null != breq) {
			String reqStr = breq.toString();
			if (StringUtil.isNotBlank(reqStr)) {
				FormUploadFuture future = (FormUploadFuture) event.getFuture();
				LogUtil.i(future.getName() + " url: " + future.getUrl()
					+ "\nonEncode: " + reqStr);
				// Picks the joiner by whether a query already exists: /up?a=1 with k=v becomes
				// /up?a=1&k=v, while /up becomes /up?k=v.
				if (future.getUrl().contains("?")) {
					future.setUrl(future.getUrl() + "&" + reqStr);
				} else {
					future.setUrl(future.getUrl() + "?" + reqStr);
				}
			}
		}
		return false;
	}

	@Override
	public void onException(ExceptionEvent event) {
		// 特定接口出现999/12001错误时不抛异常，直接返回
		Exception exce = event.getException();
		if (exce instanceof  AgnettyException) {
			AgnettyException ane = (AgnettyException) exce;
			// Only these two codes, on an HttpFuture whose URL holds one of the two paths, end
			// here with no exception committed.
			if((ane.getCode() == 999
					|| ane.getCode() == 12001)
					&& (event.getFuture() instanceof HttpFuture)) {
				HttpFuture hf = (HttpFuture) event.getFuture();
				if (hf.getUrl().contains("/cart/count") || hf.getUrl().contains("/ouer/myUnRead")) {
					return;
				}
			}

			event.getFuture().commitException(true, ane);
		} else {
			// Non-Agnetty exceptions keep only their message and get code 500.
			event.getFuture().commitException(true,
					new AgnettyException(exce.getMessage(), 500));
		}
	}

	@Override
	public void onDispose() {
	}

}
