/*
 * Runs an HTTP POST future against a local HttpServer that answers every path with status 500 and
 * body "failed". It checks both the listener callbacks and the order of TextHandler steps. setUp
 * clears CHAIN and starts a new server on a free port before each test, and tearDown stops it.
 * TextHandler appends the name of each step it is called for to CHAIN and passes results to the
 * future through commitComplete or commitException.
 */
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The http future against a server on 127.0.0.1 that answers every request with an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpFutureTest {

    /**
     * The builder gets only the handler's class, so the test holds no handler instance and the
     * steps are recorded in this static, synchronized list.
     */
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
            // Turns the request object's toString into UTF-8 bytes, the body that is sent.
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
            // Expects the reply body as a byte array and replaces it with its UTF-8 text.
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

    private HttpServer mServer;
    private String mBase;

    @Before
    public void setUp() throws IOException {
        CHAIN.clear();
        // Port 0 lets the system pick a free port; mBase is then built from the port actually
        // bound.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = "failed".getBytes("UTF-8");
                // Setting the length before writing gives a fixed-length 500 reply; closing the
                // body stream ends the exchange.
                exchange.sendResponseHeaders(500, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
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
    public void non200ReachesOnException() throws Exception {
        RecordingListener listener = new RecordingListener();
        new HttpFuture$Builder(RuntimeEnvironment.getApplication(), "POST").setUrl(mBase + "/fail")
                .setHandler(TextHandler.class).setData(new TestReq()).setListener(listener).execute();

        // await(2) runs the main looper for up to five seconds until two callbacks arrive. The 500
        // reply skips onDecompress, onDecode and onHandle and goes straight to onException, with
        // onDispose last.
        assertEquals(Arrays.asList("start", "exception:500"), listener.await(2));
        assertEquals(Arrays.asList("onEncode", "onCompress", "onException", "onDispose"), CHAIN);
    }
}
