package com.torbeno.android.sdk.future;

import android.app.Application;
import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.http.HttpFuture$Builder;
import com.torbeno.android.sdk.future.upload.form.FormUploadFile;
import com.torbeno.android.sdk.future.upload.form.FormUploadFuture$Builder;
import com.torbeno.android.sdk.future.upload.form.FormUploadHandler;
import com.torbeno.android.sdk.utils.StreamUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Http and form-upload futures against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFutureTest {

    static final List<String> CHAIN = Collections.synchronizedList(new ArrayList<String>());

    public static class TestReq extends BaseRequest {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Sends the request as a form body, reads the reply as text and completes with it, writing
     * down each step it is called for.
     */
    public static class TextHandler extends com.torbeno.android.sdk.future.http.HttpHandler {
        public TextHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onEncode(MessageEvent event) throws Exception {
            CHAIN.add("onEncode");
            event.setData(event.getData().toString().getBytes("UTF-8"));
            return false;
        }

        @Override
        public boolean onCompress(MessageEvent event) {
            CHAIN.add("onCompress");
            return false;
        }

        @Override
        public boolean onDecompress(MessageEvent event) {
            CHAIN.add("onDecompress");
            return false;
        }

        @Override
        public boolean onDecode(MessageEvent event) throws Exception {
            CHAIN.add("onDecode");
            event.setData(new String((byte[]) event.getData(), "UTF-8"));
            return false;
        }

        @Override
        public void onHandle(MessageEvent event) {
            CHAIN.add("onHandle");
            event.getFuture().commitComplete(event.getData());
        }

        @Override
        public void onException(ExceptionEvent event) {
            CHAIN.add("onException");
            event.getFuture().commitException(null, event.getException());
        }

        @Override
        public void onDispose() {
            CHAIN.add("onDispose");
        }
    }

    public static class UploadHandler extends FormUploadHandler {
        public UploadHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onStart(MessageEvent event) {
            return false;
        }

        @Override
        public boolean onDecompress(MessageEvent event) {
            return false;
        }

        @Override
        public boolean onDecode(MessageEvent event) throws Exception {
            event.setData(new String((byte[]) event.getData(), "UTF-8"));
            return false;
        }

        @Override
        public void onHandle(MessageEvent event) {
            event.getFuture().commitComplete(event.getData());
        }

        @Override
        public void onException(ExceptionEvent event) {
            event.getFuture().commitException(null, event.getException());
        }

        @Override
        public void onDispose() {
        }
    }

    private HttpServer mServer;
    private String mBase;
    /** What the server got last: method, headers (lower case) and body. */
    private final Map<String, String> mGot = Collections.synchronizedMap(new HashMap<String, String>());

    @Before
    public void setUp() throws IOException {
        CHAIN.clear();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    mGot.put("method", exchange.getRequestMethod());
                    for (String name : new String[] {"X-Test", "Content-Type", "Cookie"}) {
                        mGot.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
                    }
                    String body = new String(StreamUtil.toByteArray(exchange.getRequestBody()), "ISO-8859-1");
                    mGot.put("body", body);
                    int code = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
                    byte[] reply = ("reply:" + body.length()).getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
                    exchange.sendResponseHeaders(code, reply.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(reply);
                    os.close();
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void postSendsHeadersAndBodyAndKeepsCookies() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestReq req = new TestReq();
        req.add("name", "a b&c");
        req.add("skipped", null);
        req.add("city", "北京");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Test", "1");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        RecordingListener listener = new RecordingListener();
        new HttpFuture$Builder(context, "POST").setUrl(mBase + "/echo").setHandler(TextHandler.class)
                .setData(req).setProperties(headers).setListener(listener).execute();

        String body = "name=a+b%26c&city=%E5%8C%97%E4%BA%AC";
        assertEquals(Arrays.asList("start", "complete:reply:" + body.length()), listener.await(2));
        assertEquals("POST", mGot.get("method"));
        assertEquals(body, mGot.get("body"));
        assertEquals("1", mGot.get("x-test"));
        assertEquals(Arrays.asList("onEncode", "onCompress", "onDecompress", "onDecode", "onHandle", "onDispose"),
                CHAIN);

        // The cookie the reply set goes with the next request.
        RecordingListener second = new RecordingListener();
        new HttpFuture$Builder(context, "GET").setUrl(mBase + "/echo").setHandler(TextHandler.class)
                .setData(new TestReq()).setListener(second).execute();
        second.await(2);
        assertEquals("GET", mGot.get("method"));
        assertEquals("sid=abc", mGot.get("cookie"));
    }

    @Test
    public void non200ReachesOnException() throws Exception {
        RecordingListener listener = new RecordingListener();
        new HttpFuture$Builder(RuntimeEnvironment.getApplication(), "POST").setUrl(mBase + "/fail")
                .setHandler(TextHandler.class).setData(new TestReq()).setListener(listener).execute();

        assertEquals(Arrays.asList("start", "exception:500"), listener.await(2));
        assertEquals(Arrays.asList("onEncode", "onCompress", "onException", "onDispose"), CHAIN);
    }

    @Test
    public void formUploadSendsFieldsAndFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.jpg");
        FileOutputStream fos = new FileOutputStream(file);
        fos.write("JPEG-BYTES".getBytes("UTF-8"));
        fos.close();
        TestReq req = new TestReq();
        req.add("userId", "7");
        RecordingListener listener = new RecordingListener();
        new FormUploadFuture$Builder(context).setUrl(mBase + "/upload").setHandler(UploadHandler.class)
                .setData(req).setUploadFiles(new FormUploadFile("image", "upload", file.getAbsolutePath()))
                .setListener(listener).execute();

        assertEquals(2, listener.await(2).size());
        assertEquals("complete:reply:" + mGot.get("body").length(), listener.events.get(1));
        String type = mGot.get("content-type");
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        String boundary = "--" + type.substring(type.indexOf('=') + 1);
        String body = mGot.get("body");
        assertTrue(body, body.startsWith(boundary + "\r\nContent-Disposition: form-data; name=\"userId\"\r\n\r\n7\r\n"));
        assertTrue(body, body.contains(boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"upload\"\r\n"));
        assertTrue(body, body.contains("\r\n\r\nJPEG-BYTES\r\n"));
        assertTrue(body, body.endsWith(boundary + "--\r\n"));
    }
}
