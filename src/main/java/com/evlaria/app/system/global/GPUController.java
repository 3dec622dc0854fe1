/*
 * Switches hardware rendering: lockGPU puts a single View on a software layer, and unlockGPU adds
 * the hardware-acceleration flag to an Activity's window. Both do nothing below API 11 (Honeycomb)
 * and only log an exception when one is thrown.
 */
package com.evlaria.app.system.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * lockGPU 将 View 切换为软件绘制层, unlockGPU 为 Activity 的窗口开启硬件加速.
 */
public class GPUController {
    public static final String TAG = "gpu";
    /**
     * Because this is true, exceptions in both methods are logged under the gpu tag.
     */
    public static final boolean DEBUG = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static public void lockGPU(View view) {
        if (versionOS()) {
            try {

                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            } catch (Exception e) {
                if (DEBUG)
                    Log.d(TAG, "3 e:" + e.toString());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static public void unlockGPU(Activity activity) {
        if (versionOS()) {
            try {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            } catch (Exception e) {
                if (DEBUG)
                    Log.d(TAG, "3 e:" + e.toString());
            }
        }
    }

    protected static boolean versionOS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
