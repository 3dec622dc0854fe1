/*
 * Holds shared logging and proxy settings plus two string keys. The non-final static fields can be
 * changed at runtime, and TAG starts with the same value as AGNETTY.
 */
package com.torbeno.android.sdk.constant;

public class AgnettyCst {
    /**
     * Tag
     */
    public static String AGNETTY = "agnetty";
    public static boolean DEBUG = true;
    public static String TAG = AGNETTY;
    public static String FIDDLER_PROXY_HOST = "";
    public static int FIDDLER_PROXY_PORT = 80;
    
    public static final String FUTURE_ID = "futureID";
    public static final String CANCEL_SCHEDULED = "cancelScheduled";
    
    private AgnettyCst() {
    	
    }
}
