package com.torbeno.android.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceUtil {

    /**
     * The screen: size in pixels, density, and the heights of the status bar and of the menu
     * bar (status bar plus a 48dp title bar).
     */
    public static class Device {
        private int mWidth;
        private int mHeight;
        private float mDensity;
        private int mStatusBarHeight;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public float getDensity() {
            return mDensity;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }

        public int getMenuBarHeight() {
            return mStatusBarHeight + (int) (48 * mDensity + 0.5f);
        }
    }

    public static Device getDevice(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Device device = new Device();
        device.mWidth = dm.widthPixels;
        device.mHeight = dm.heightPixels;
        device.mDensity = dm.density;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        device.mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return device;
    }

    /**
     * The width of a full-screen image: the screen's width in pixels.
     */
    public static int getImageWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height of a full-screen image: the screen's height in pixels.
     */
    public static int getImageHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The device id, or null when it can't be read (no telephony or no permission).
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The subscriber id, or null when it can't be read.
     */
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

}
