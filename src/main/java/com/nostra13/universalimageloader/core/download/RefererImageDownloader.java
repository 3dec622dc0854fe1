/*
 * Opens HTTP image connections that carry optional Referer, User-DeviceId and User-Agent headers,
 * and follows redirects. getStreamFromNetwork calls connectTo for the first URL and again for each
 * Location target, so every hop gets the same headers and the connect and read timeouts from the
 * parent. A null or empty header field is simply not sent, and the constructors that omit a field
 * leave it null.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Provides opportunity of add referer header to image request
 */
public class RefererImageDownloader extends BaseImageDownloader {
	private String referer;
	private String deviceId;
	private String userAgent;

	public RefererImageDownloader(Context context) {
		super(context);
	}

	public RefererImageDownloader(Context context, int connectTimeout,
			int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}

	public RefererImageDownloader(Context context, String referer) {
		super(context);
		this.referer = referer;
	}

	public RefererImageDownloader(Context context, String referer,
			String deviceId) {
		super(context);
		this.referer = referer;
		this.deviceId = deviceId;
	}

	public RefererImageDownloader(Context context, String referer,
			String deviceId, String userAgent) {
		super(context);
		this.referer = referer;
		this.deviceId = deviceId;
		this.userAgent = userAgent;
	}

	protected HttpURLConnection connectTo(String url) throws IOException {
		// Percent-encodes only characters outside the listed set, so URL syntax and existing %
		// escapes stay as they are and an already-encoded URL is not encoded twice.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl)
				.openConnection();
		conn.setConnectTimeout(connectTimeout);
		if (referer != null && referer.length() > 0)
			conn.setRequestProperty("Referer", referer);
		if (deviceId != null && deviceId.length() > 0)
			conn.setRequestProperty("User-DeviceId", deviceId);
		if (userAgent != null && userAgent.length() > 0)
			conn.setRequestProperty("User-Agent", userAgent);
		conn.setReadTimeout(readTimeout);
		conn.connect();
		return conn;
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra)
			throws IOException {
		HttpURLConnection conn = connectTo(imageUri);
		int redirectCount = 0;
		// Integer division by 100 matches any 3xx status, e.g. 302 / 100 = 3. Once
		// MAX_REDIRECT_COUNT hops are used, the loop stops and the last connection's stream is
		// returned as is.
		while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
			String location = conn.getHeaderField("Location");
			// The previous connection is released before the next hop opens.
			conn.disconnect();
			conn = connectTo(location);
			redirectCount++;
		}
		InputStream imageStream = new BufferedInputStream(
				conn.getInputStream(), BUFFER_SIZE);
		return imageStream;
	}
}
