/*
 * Extracts a product id from the text of an own message that getView marked as a shop link, then
 * opens the detail screen. The checks run in order, and a later match overwrites an earlier id. A
 * blank id opens nothing.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.system.global.IntentManager;

class MyTextLinkClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final String             url;

    MyTextLinkClickListener(ChatMessageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        String id = "";
        if (url.contains("www.shop.example/detail?id=") || url.contains("www.shop-test.example/detail?id=")) {
            id = queryId(url);
        }
        if (url.contains("www.shop.example/product/detail?id=") || url.contains("www.shop-test.example/product/detail?id=")) {
            id = queryId(url);
        }
        if (url.contains("www.shop.example/product/detail/") || url.contains("www.shop-test.example/product/detail/")) {
            int end = url.indexOf(".html");
            // Takes the text after the last "detail/" up to the first ".html" or the end;
            // ".../product/detail/456.html" gives 456.
            id = url.substring(url.lastIndexOf("detail/") + "detail/".length(), end < 0 ? url.length() : end);
        }

        if (StringUtil.isNotBlank(id)) {
            IntentManager.goProductDetailActivityA(adapter.context, id, "evlaria");
        }
    }

    static String queryId(String url) {
        // The id runs to the next & or to the end of the whole message; "...detail?id=123&from=x"
        // gives 123.
        int start = url.indexOf("?id=") + "?id=".length();
        int end = url.indexOf('&', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }
}
