/*
 * Hooks for HTTP futures whose request is a BaseSecurityReq, sent as an RSA-encrypted JSON POST
 * body. onDecode tries to decrypt the reply bytes and falls back to reading them as plain UTF-8,
 * leaving a string that onHandle parses. A reply from the API base URL with a code other than 200
 * fails the future. onException matches the plain HTTP handler's: codes 999 and 12001 on three
 * URLs are dropped, and other exceptions become code 500.
 */
package com.evlaria.app.future.base;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.http.HttpFuture;
import com.torbeno.android.sdk.future.http.HttpHandler;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.req.BaseSecurityReq;
import com.evlaria.app.sdk.crypto.RsaCipher;
import com.evlaria.app.sdk.crypto.Base64Util;
import com.evlaria.app.system.constant.EvlaRiaCst;

import java.io.UnsupportedEncodingException;

public class EvlaRiaHttpRSAHandler extends HttpHandler {

    protected Gson mGson = new Gson();

    public EvlaRiaHttpRSAHandler(Context context) {
        super(context);
    }

    @Override
    public boolean onCompress(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onDecode(MessageEvent event)
            throws UnsupportedEncodingException {
        String message;
        try {
            //验证元素数据是否加密
            byte [] originData = RsaCipher.decrypt((byte[]) event.getData());
            message = new String(originData, "UTF-8");
        } catch (Exception e){
            message = new String((byte[]) event.getData(), "UTF-8");
        }
        Log.d("rsa","encrypt"+new String((byte[]) event.getData(), "UTF-8"));
        Log.d("rsa","decrypt:"+message);
        LogUtil.i(event.getFuture().getName() + " onDecode: " + message);
        // onHandle casts the data to String, so the decoded text must replace the bytes here.
        event.setData(message);
        return false;
    }

    @Override
    public boolean onDecompress(MessageEvent event) {
        return false;
    }

    @Override
    public boolean onEncode(MessageEvent event) throws Exception {
        // 前置处理
        BaseSecurityReq br = (BaseSecurityReq)event.getData();
        // The data must be a BaseSecurityReq or null, since the cast above fails on any other
        // type; null sends no body.
        if (null != br) {
            String reqStr = br.toJson();
            Log.d("rsa","params length: "+reqStr.length());
            // Encryption runs before the blank check, so an exception from RsaCipher leaves
            // onEncode even when the JSON is empty.
            byte [] enData = RsaCipher.encrypt(reqStr.getBytes());
            byte [] deData = RsaCipher.decrypt(enData);

            String decrypted = new String(deData);
            Log.d("rsa","params: "+ Base64Util.encode(enData));
            if (StringUtil.isNotBlank(reqStr)) {
                HttpFuture hf = (HttpFuture) event.getFuture();
                LogUtil.i(hf.getName() + " url: " + hf.getUrl());
                // Only the exact string POST carries the encrypted bytes as the body; any other
                // method makes onEncode throw.
                if(hf.getRequestMothod().equals("POST")){
                    event.setData(enData);
                }else{
                    throw new Exception("can not use get commit,only post!");
                }
            } else {
                HttpFuture hf = (HttpFuture) event.getFuture();
                LogUtil.i(hf.getName() + " url: " + hf.getUrl());
                // Blank JSON sends no data.
                event.setData(null);
            }
        } else {
            HttpFuture hf = (HttpFuture) event.getFuture();
            LogUtil.i(hf.getName() + " url: " + hf.getUrl());
            event.setData(null);
        }
        return false;
    }

    @Override
    public void onHandle(MessageEvent event) {
        String message = (String) event.getData();
        HttpFuture hf = (HttpFuture) event.getFuture();
        // Replies from URLs outside the API base skip the code check.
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
            // return without committing.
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
            // Other exceptions keep their message and get code 500.
            event.getFuture().commitException(true,
                    new AgnettyException(exce.getMessage(), 500));
        }
    }

    @Override
    public void onDispose() {
    }

}
