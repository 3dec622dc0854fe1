package com.torbeno.android.sdk.cookie;

/**
 * A cookie store: http futures save each Set-Cookie they receive and send back the cookies that
 * match the url.
 */
public interface ICookie {

    /**
     * Saves one Set-Cookie value received from url, e.g. "sid=1;Domain=.a.com;Path=/". A cookie
     * that is already expired removes the saved one of the same name.
     */
    void save(String url, String cookie);

    /**
     * The Cookie header for url ("a=1; b=2"), or null when no cookie matches.
     */
    String get(String url);

    void clear();
}
