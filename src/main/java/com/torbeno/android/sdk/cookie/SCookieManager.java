package com.torbeno.android.sdk.cookie;

import android.content.Context;

/**
 * Holds the cookie store that http futures read and fill.
 */
public class SCookieManager {

    private ICookie mICookie;

    public SCookieManager(Context context) {
        mICookie = new PreferenceCookie(context, "agnetty_scookies");
    }

    public ICookie getICookie() {
        return mICookie;
    }

}
