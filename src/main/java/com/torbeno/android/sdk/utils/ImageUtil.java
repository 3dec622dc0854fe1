package com.torbeno.android.sdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

public class ImageUtil {

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    /**
     * Saves the bitmap as JPEG at full quality.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        return saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Saves the bitmap in the given format at full quality, making the file's folders. False
     * when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath, Bitmap.CompressFormat format) {
        if (bitmap == null || !FileUtil.createFile(filePath)) {
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath);
            return bitmap.compress(format, 100, os);
        } catch (Exception e) {
            LogUtil.e("save bitmap failure", e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogUtil.e("close failure", e);
                }
            }
        }
    }

}
