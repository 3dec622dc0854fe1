package com.torbeno.android.sdk.future.http;

import android.content.Context;

import com.torbeno.android.sdk.constant.HttpCst;
import com.torbeno.android.sdk.cookie.ICookie;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.sdk.utils.StreamUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A GET or POST through HttpURLConnection, run through its HttpHandler's chain. The request
 * carries the properties as headers and the cookies saved for its url; the cookies of the reply
 * are saved.
 */
public class HttpFuture extends AgnettyFuture {

    private String mUrl;
    private String mMethod;
    private Map<String, String> mProperties = new LinkedHashMap<String, String>();

    public HttpFuture(Context context, String method) {
        super(context);
        mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getRequestMothod() {
        return mMethod;
    }

    public void setProperties(Map<String, String> properties) {
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    @Override
    protected void run() throws Exception {
        commitStart(null);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            commitNetUnavaiable();
            return;
        }
        HttpHandler handler = (HttpHandler) createHandler();
        MessageEvent event = new MessageEvent(this, getData());
        try {
            if (handler.onEncode(event) || handler.onCompress(event)) {
                return;
            }
            event.setData(request(toBody(event.getData())));
            if (isCancelled() || handler.onDecompress(event) || handler.onDecode(event)) {
                return;
            }
            handler.onHandle(event);
        } catch (Exception e) {
            handler.onException(new ExceptionEvent(this, e));
        } finally {
            handler.onDispose();
        }
    }

    /**
     * A POST sends byte[] as it is and a String in UTF-8; anything else sends no body.
     */
    static byte[] toBody(Object data) throws Exception {
        if (data instanceof byte[]) {
            return (byte[]) data;
        }
        if (data instanceof String) {
            return ((String) data).getBytes("UTF-8");
        }
        return null;
    }

    /**
     * Sends the request and gives the reply's bytes (gzip undone). A reply other than 200 throws
     * an AgnettyException with its status as the code.
     */
    private byte[] request(byte[] body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(HttpCst.CONNECTION_TIMEOUT);
            conn.setReadTimeout(HttpCst.READ_TIMEOUT);
            conn.setRequestMethod(mMethod);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> entry : mProperties.entrySet()) {
                if (entry.getValue() != null) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            ICookie cookie = mManager.getSCookieManager().getICookie();
            String cookies = cookie.get(mUrl);
            if (cookies != null) {
                conn.setRequestProperty(HttpCst.COOKIE, cookies);
            }
            if (HttpCst.POST.equals(mMethod) && body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            return readReply(conn, mUrl, cookie);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Saves the reply's cookies, checks its status and reads its body.
     */
    public static byte[] readReply(HttpURLConnection conn, String url, ICookie cookie) throws Exception {
        int code = conn.getResponseCode();
        // Header names are compared ignoring case, as servers spell them in different ways.
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (HttpCst.SET_COOKIE.equalsIgnoreCase(header.getKey())) {
                for (String setCookie : header.getValue()) {
                    cookie.save(url, setCookie);
                }
            }
        }
        if (code != HttpURLConnection.HTTP_OK) {
            throw new AgnettyException("HTTP " + code + " " + conn.getResponseMessage(), code);
        }
        InputStream in = conn.getInputStream();
        try {
            return StreamUtil.toHttpByteArray(in);
        } finally {
            in.close();
        }
    }
}
