/*
 * Reads the device's network state from ConnectivityManager, the proxy from JVM system properties
 * and the SIM operator from TelephonyManager, and maps them to the SDK's ENetworkType and
 * EOperatorType. getActiveNetworkInfo underlies the availability and type checks, so a missing
 * service or no active network reads as unavailable and NETWORK_UNKNOWN. Each call reads the state
 * afresh and nothing is cached.
 */
package com.torbeno.android.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torbeno.android.sdk.base.enums.ENetworkType;
import com.torbeno.android.sdk.base.enums.EOperatorType;

/**
 * Suppresses the deprecation warnings that newer Android releases raise for NetworkInfo and its
 * type constants.
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The http proxy as host:port, or null without one.
     */
    public static String getNetworkProxy(Context context) {
        // The context is not used here, since the proxy comes from JVM properties, e.g. host h
        // with port 8080 gives "h:8080", and a blank port gives h alone.
        String host = System.getProperty("http.proxyHost");
        if (StringUtil.isBlank(host)) {
            return null;
        }
        String port = System.getProperty("http.proxyPort");
        return StringUtil.isBlank(port) ? host : host + ":" + port;
    }

    public static ENetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not connected, e.g. still connecting, counts as unknown,
        // the same as having no network.
        if (info == null || !info.isConnected()) {
            return ENetworkType.NETWORK_UNKNOWN;
        }
        // Any non-Wi-Fi connection falls through to the subtype switch, and a type without a
        // mobile subtype lands in default as unknown.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return ENetworkType.NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return ENetworkType.NETWORK_2G;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return ENetworkType.NETWORK_3G;
        // Only LTE maps to 4G, and any subtype not listed, such as NR, gives NETWORK_UNKNOWN.
        case TelephonyManager.NETWORK_TYPE_LTE:
            return ENetworkType.NETWORK_4G;
        default:
            return ENetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The carrier by the SIM's MCC+MNC (China Mobile, Telecom, Unicom).
     */
    public static EOperatorType getOperatorType(Context context) {
        String op = null;
        // A missing telephony service or a thrown exception is logged and leaves op null, which
        // then reads as unknown.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm.getSimOperator();
        } catch (Exception e) {
            LogUtil.e("sim operator failure", e);
        }
        if (StringUtil.isBlank(op)) {
            return EOperatorType.OPERATOR_UNKNOWN;
        }
        // Codes are compared as whole strings, so a code not listed, or one with extra characters,
        // gives OPERATOR_UNKNOWN.
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return EOperatorType.OPERATOR_CMCC;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return EOperatorType.OPERATOR_CTC;
        }
        if (op.equals("46001") || op.equals("46006")) {
            return EOperatorType.OPERATOR_CUC;
        }
        return EOperatorType.OPERATOR_UNKNOWN;
    }

}
