/*
 * Sends form fields and files as one multipart/form-data POST and hands the reply's bytes to the
 * handler's chain. run checks the network and lets onStart end the chain before any upload. It
 * then replaces the event data with the reply and passes it through onDecompress, onDecode and
 * onHandle, unless the future was cancelled in the meantime. upload streams the body part by part:
 * fields, then files, then the closing boundary. readReply then saves the reply's cookies and
 * turns a status other than 200 into an exception, which reaches the handler's onException like
 * any other failure.
 */
package com.torbeno.android.sdk.future.upload.form;

import android.content.Context;

import com.torbeno.android.sdk.base.bean.BaseRequest;
import com.torbeno.android.sdk.constant.HttpCst;
import com.torbeno.android.sdk.cookie.ICookie;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.event.ExceptionEvent;
import com.torbeno.android.sdk.future.core.event.MessageEvent;
import com.torbeno.android.sdk.future.http.HttpFuture;
import com.torbeno.android.sdk.utils.NetworkUtil;
import com.torbeno.android.sdk.utils.StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A multipart/form-data POST of files, run through its FormUploadHandler's chain. The fields are
 * the parameters of the request data (a BaseRequest); each FormUploadFile is a file part. Headers
 * and cookies go as in an HttpFuture, except that the content type is the multipart one.
 */
public class FormUploadFuture extends AgnettyFuture {

    /**
     * Multipart lines end in CRLF, and each part's headers end with an empty line, hence two in a
     * row.
     */
    private static final String LINE_END = "\r\n";

    private String mUrl;
    /**
     * Keeps headers in the order they were added; setProperties adds to it, so a later call
     * overwrites an equal key.
     */
    private Map<String, String> mProperties = new LinkedHashMap<String, String>();
    private FormUploadFile[] mUploadFiles;

    public FormUploadFuture(Context context) {
        super(context);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setProperties(Map<String, String> properties) {
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    public void setUploadFiles(FormUploadFile... files) {
        mUploadFiles = files;
    }

    @Override
    protected void run() throws Exception {
        commitStart(null);
        if (!NetworkUtil.isNetAvailable(mContext)) {
            commitNetUnavaiable();
            return;
        }
        FormUploadHandler handler = (FormUploadHandler) createHandler();
        MessageEvent event = new MessageEvent(this, getData());
        try {
            if (handler.onStart(event)) {
                return;
            }
            event.setData(upload(event.getData()));
            if (isCancelled() || handler.onDecompress(event) || handler.onDecode(event)) {
                return;
            }
            handler.onHandle(event);
        } catch (Exception e) {
            handler.onException(new ExceptionEvent(this, e));
        } finally {
            // onDispose runs after success, after an early return and after a failure.
            handler.onDispose();
        }
    }

    private byte[] upload(Object data) throws Exception {
        // The boundary must not occur in the body; it is built from the current time in
        // milliseconds.
        String boundary = "----agnetty" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(HttpCst.CONNECTION_TIMEOUT);
            conn.setReadTimeout(HttpCst.READ_TIMEOUT);
            conn.setRequestMethod(HttpCst.POST);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            // Chunked mode streams the body in 8192-byte chunks, so no total length is needed and
            // the files are not held in memory first.
            conn.setChunkedStreamingMode(8192);
            for (Map.Entry<String, String> entry : mProperties.entrySet()) {
                // A given Content-Type is dropped whatever its case, since the multipart type with
                // this boundary must be the one sent.
                if (entry.getValue() != null && !HttpCst.CONTENT_TYPE.equalsIgnoreCase(entry.getKey())) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setRequestProperty(HttpCst.CONTENT_TYPE, "multipart/form-data; boundary=" + boundary);
            ICookie cookie = mManager.getSCookieManager().getICookie();
            String cookies = cookie.get(mUrl);
            if (cookies != null) {
                conn.setRequestProperty(HttpCst.COOKIE, cookies);
            }

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (data instanceof BaseRequest) {
                // The request's string is its parameters, encoded: name=value&name=value.
                for (String pair : data.toString().split("&")) {
                    int eq = pair.indexOf('=');
                    // eq > 0 skips pairs with no '=' or with an empty name. "a=1&b=x%20y" gives a
                    // part a with value 1 and a part b with value "x y".
                    if (eq > 0) {
                        out.writeBytes("--" + boundary + LINE_END);
                        out.write(("Content-Disposition: form-data; name=\""
                                + URLDecoder.decode(pair.substring(0, eq), "UTF-8") + "\"" + LINE_END + LINE_END)
                                .getBytes("UTF-8"));
                        out.write(URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes("UTF-8"));
                        out.writeBytes(LINE_END);
                    }
                }
            }
            if (mUploadFiles != null) {
                byte[] buffer = new byte[8192];
                for (FormUploadFile file : mUploadFiles) {
                    // Null entries and blank paths are skipped rather than sent as empty parts.
                    if (file == null || StringUtil.isBlank(file.getFilePath())) {
                        continue;
                    }
                    out.writeBytes("--" + boundary + LINE_END);
                    // Field and file names go into the part header as given, in UTF-8.
                    out.write(("Content-Disposition: form-data; name=\"" + file.getField() + "\"; filename=\""
                            + file.getFileName() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(new File(file.getFilePath()));
                    try {
                        for (int read; (read = in.read(buffer)) != -1;) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        in.close();
                    }
                    out.writeBytes(LINE_END);
                }
            }
            // The closing boundary has two trailing dashes, and closing the stream ends the body
            // before readReply asks for the status.
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.close();
            return HttpFuture.readReply(conn, mUrl, cookie);
        } finally {
            conn.disconnect();
        }
    }
}
