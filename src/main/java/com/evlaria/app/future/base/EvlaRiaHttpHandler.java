/*
 * Base hooks for the app's HTTP futures. onEncode turns a BaseRequest into a UTF-8 POST body or a
 * query appended to the URL, and it turns a BaseBodyReq into a body. onDecode turns the reply
 * bytes into a UTF-8 string, which onHandle parses as JSON; a reply from the app's API base URL
 * with a code other than 200 fails the future. onException forwards errors, except that codes 999
 * and 12001 on three URLs are dropped, and it wraps other exceptions with code 500.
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
import com.torbeno.android.sdk.future.http.HttpHandler;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.BaseBodyReq;
import com.evlaria.app.system.constant.EvlaRiaCst;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public abstract class EvlaRiaHttpHandler extends HttpHandler {

    protected Gson mGson = new Gson();

    public EvlaRiaHttpHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onCompress(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onDecode(MessageEvent event)
            throws UnsupportedEncodingException {
        // onHandle and its subclasses cast the data to String, so this replacement must happen
        // before them.
        String message = new String((byte[]) event.getData(), "UTF-8");
        LogUtil.i(event.getFuture().getName() + " onDecode: " + message);
        event.setData(message);
        return false;
    }

    @Override
    public boolean onDecompress(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onEncode(MessageEvent event) throws UnsupportedEncodingException {
        // 前置处理
    	if(event.getData() instanceof BaseRequest){
    		  BaseRequest br = (BaseRequest)event.getData();
    		  if (null != br) {
    			  String reqStr = br.toString();
    			  if (StringUtil.isNotBlank(reqStr)) {
    				  HttpFuture hf = (HttpFuture) event.getFuture();
    	              LogUtil.i(hf.getName() + " url: " + hf.getUrl() + "\nonEncode: " + reqStr);
    	              // The method name is compared exactly, so only the upper-case string POST
    	              // sends a body; any other method moves the text into the query string.
    	              if(hf.getRequestMothod().equals("POST")){
    	            	  event.setData(reqStr.getBytes("UTF-8"));
    	              }else{
    	            	  // For example, /list?p=1 plus k=v gives /list?p=1&k=v, while /list gives
    	            	  // /list?k=v.
    	            	  if (hf.getUrl().contains("?")) {
    	            		  hf.setUrl(hf.getUrl() + "&" + reqStr);
        	              } else {
        	            	  hf.setUrl(hf.getUrl() + "?" + reqStr);
        	              }
    	              }
    			  } else {
    				  HttpFuture hf = (HttpFuture) event.getFuture();
    				  LogUtil.i(hf.getName() + " url: " + hf.getUrl());
    				  // Blank request text leaves the URL unchanged and sends no data.
    				  event.setData(null);
    			  }
    		  } else {
    			  HttpFuture hf = (HttpFuture) event.getFuture();
    			  LogUtil.i(hf.getName() + " url: " + hf.getUrl());
    			  event.setData(null);
    		  }
    	}
    	// 请求体直接作为数据发送
    	if(event.getData() instanceof BaseBodyReq){
    		 // This test sees the data as the first block left it, so a value already turned into
    		 // bytes or null there is not handled again.
    		 BaseBodyReq br = (BaseBodyReq)event.getData();
    		 if (null != br) {
    			  String reqStr = br.toString();
    			  if (StringUtil.isNotBlank(reqStr)) {
    	              event.setData(reqStr.getBytes("UTF-8"));
    			  } else {
    				  event.setData(null);
    			  }
    		  } else {
    			  event.setData(null);
    		  }
    	}
        return false;
    }

    @Override
    public void onHandle(MessageEvent event) throws JSONException {
        String message = (String) event.getData();
        HttpFuture hf = (HttpFuture) event.getFuture();
		// Replies from URLs outside the API base are not checked for a code and pass through
		// unchanged.
		if (!hf.getUrl().startsWith(EvlaRiaCst.EVLARIA_API_URL)) {
			return;
		}
        BaseResponse bresp = mGson.fromJson(message, BaseResponse.class);
        // 非正常返回，抛异常
        if (200 != bresp.getCode()) {
            event.getFuture().commitException(true,
                    new AgnettyException(bresp.getMsg(), bresp.getCode()));
        }
    }

    @Override
    public void onException(ExceptionEvent event) {
        // 特定接口出现999/12001错误时不抛异常，直接返回
        Exception exce = event.getException();
        if (exce instanceof  AgnettyException) {
            AgnettyException ane = (AgnettyException) exce;
            // Only codes 999 and 12001, on an HttpFuture whose URL holds one of the three paths,
            // return without committing anything.
            if((ane.getCode() == 999
                    || ane.getCode() == 12001)
                    && (event.getFuture() instanceof HttpFuture)) {
                HttpFuture hf = (HttpFuture) event.getFuture();
                if (hf.getUrl().contains("/cart/count")
                	|| hf.getUrl().contains("/ouer/myUnRead") 
                	|| hf.getUrl().contains("/coupon/shared/grant")) {
                    return;
                }
            }

            event.getFuture().commitException(true, ane);
        } else {
            // Any other exception is rewrapped with its message and code 500, so listeners receive
            // an AgnettyException.
            event.getFuture().commitException(true,
                    new AgnettyException(exce.getMessage(), 500));
        }
    }

    @Override
    public void onDispose() {
    }

}
