/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message is logged as the text "null" and the call doesn't fail.
 */
package com.torbeno.android.sdk.utils;

import android.util.Log;

import com.torbeno.android.sdk.constant.AgnettyCst;

/**
 * Logs under AgnettyCst.TAG. Debug, info and warning lines only while AgnettyCst.DEBUG is on;
 * errors always.
 */
public class LogUtil {

    public static void d(String msg) {
        // One flag gates d, i and w alike.
        if (AgnettyCst.DEBUG) {
            Log.d(AgnettyCst.TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (AgnettyCst.DEBUG) {
            Log.i(AgnettyCst.TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (AgnettyCst.DEBUG) {
            Log.w(AgnettyCst.TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(AgnettyCst.TAG, String.valueOf(msg));
    }

    /**
     * The throwable's stack trace is logged along with the message.
     */
    public static void e(String msg, Throwable tr) {
        Log.e(AgnettyCst.TAG, String.valueOf(msg), tr);
    }

}
