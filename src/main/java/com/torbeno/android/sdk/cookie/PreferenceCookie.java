/*
 * Keys cookies by lowercase domain, path and name, and mirrors each one into shared preferences so
 * the map can be rebuilt at construction. The constructor and save both go through put, which
 * parses the raw Set-Cookie, fills in a missing domain and path, and skips cookies whose domain
 * does not cover the sending host. put then stores each cookie or removes it by key. get filters
 * the map by domain suffix, path prefix, expiry and the secure flag, and the public methods are
 * synchronized because they share the map.
 */
package com.torbeno.android.sdk.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps cookies in memory and in shared preferences, so a session outlives the process.
 */
public class PreferenceCookie implements ICookie {

    private SharedPreferences mPrefs;
    /**
     * Key: domain;path;name.
     */
    private Map<String, HttpCookie> mCookies = new LinkedHashMap<String, HttpCookie>();

    public PreferenceCookie(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Each entry holds the url and the Set-Cookie value it came with, split by a tab.
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            String value = String.valueOf(entry.getValue());
            int tab = value.indexOf('\t');
            // tab > 0 skips values that have no tab or an empty url.
            if (tab > 0) {
                // persist is false here, so reloading rebuilds only the map and the editor put
                // opens is never applied.
                put(value.substring(0, tab), value.substring(tab + 1), false);
            }
        }
    }

    @Override
    public synchronized void save(String url, String cookie) {
        put(url, cookie, true);
    }

    private void put(String url, String cookie, boolean persist) {
        List<HttpCookie> cookies;
        String host;
        try {
            // A bad url or a header that cannot be parsed drops the whole call without a trace.
            host = new URL(url).getHost();
            cookies = HttpCookie.parse(cookie);
        } catch (Exception e) {
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        for (HttpCookie c : cookies) {
            // A cookie without a Domain is bound to the host it came from.
            if (c.getDomain() == null) {
                c.setDomain(host);
            } else {
                String d = c.getDomain().toLowerCase();
                if (d.startsWith(".")) {
                    d = d.substring(1);
                }
                String h = host.toLowerCase();
                // Skips a cookie whose Domain does not cover the host: for host shop.a.com,
                // Domain=.a.com gives d = a.com and the host ends with .a.com, so it is kept,
                // while Domain=b.com is dropped.
                if (!h.equals(d) && !h.endsWith("." + d)) {
                    continue;
                }
            }
            if (c.getPath() == null) {
                c.setPath("/");
            }
            // A cookie with the same domain, path and name replaces the old one; the stored value
            // is the whole raw header, so a header with several cookies is written under each of
            // their keys.
            String key = c.getDomain().toLowerCase() + ";" + c.getPath() + ";" + c.getName();
            // An expired cookie, for example one with Max-Age=0, deletes the stored cookie with
            // the same key.
            if (c.hasExpired()) {
                mCookies.remove(key);
                editor.remove(key);
            } else {
                mCookies.put(key, c);
                editor.putString(key, url + "\t" + cookie);
            }
        }
        if (persist) {
            editor.apply();
        }
    }

    @Override
    public synchronized String get(String url) {
        String host;
        String path;
        boolean secure;
        try {
            URL u = new URL(url);
            host = u.getHost().toLowerCase();
            // An empty url path is treated as "/" so that cookies with path "/" match.
            path = u.getPath().length() == 0 ? "/" : u.getPath();
            secure = "https".equalsIgnoreCase(u.getProtocol());
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (HttpCookie c : mCookies.values()) {
            String domain = c.getDomain().toLowerCase();
            if (domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            boolean domainMatch = host.equals(domain) || host.endsWith("." + domain);
            // The path match is a plain prefix test, and secure cookies go only over https.
            if (domainMatch && path.startsWith(c.getPath()) && !c.hasExpired() && (!c.getSecure() || secure)) {
                if (sb.length() > 0) {
                    sb.append("; ");
                }
                sb.append(c.getName()).append('=').append(c.getValue());
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    @Override
    public synchronized void clear() {
        mCookies.clear();
        mPrefs.edit().clear().apply();
    }
}
