/*
 * Holds HTTP timeout values in milliseconds, request method names and standard header names.
 */
package com.torbeno.android.sdk.constant;

public class HttpCst {

    /**
     * 10 * 1000 ms is 10 seconds; the read timeout below, 15 * 1000 ms, is 15 seconds.
     */
    public static final int CONNECTION_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;
    
    public static final String GET = "GET";
    public static final String POST = "POST";
    
    public static final String ACCEPT_LANGUAGE = "Accept-Language";
    public static final String USER_AGNET = "User-Agent"; 
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String COOKIE = "Cookie";
    public static final String SET_COOKIE = "Set-Cookie";
    public static final String ACCEPT_ENCODING = "Accept-Encoding";
    
    private HttpCst() {
    	
    }
}
