package com.evlaria.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture file helpers: size and rotation of a file, decoding, scaling, rotating, and compressing
 * a picture into a new file below a byte size.
 */
public class BitmapUtils {

	/**
	 * [0] width, [1] height (0 when the file is no picture), [2] file size in bytes.
	 */
	public static int[] getImageInfo(String path) {
		int[] info = new int[3];
		if (path == null) {
			return info;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		info[0] = Math.max(options.outWidth, 0);
		info[1] = Math.max(options.outHeight, 0);
		info[2] = (int) new File(path).length();
		return info;
	}

	/**
	 * The clockwise rotation (0, 90, 180 or 270) the picture's EXIF data asks for; 0 when it has
	 * none or cannot be read.
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (Exception e) {
			LogUtil.e("------> exif of " + path + ": " + e.getMessage());
		}
		return degree;
	}

	/**
	 * A new bitmap turned clockwise by degree; the same one for 0 or a null bitmap.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A new bitmap scaled by the two factors, e.g. 0.5 and 0.5 halve both sides.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Decodes the file at 1 / inSampleSize of its size; null when it is no picture.
	 */
	public static Bitmap getBitmap(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the picture, turned upright and at most 1280 px a side, into a new file named by the
	 * current time, lowering the quality until it is at most maxSize bytes (JPEG and WEBP; PNG
	 * keeps its one quality). Returns the new file's path, or null when the picture cannot be read
	 * or written.
	 */
	public static String compressImage(Context context, String path, Bitmap.CompressFormat format, int maxSize) {
		int[] info = getImageInfo(path);
		if (info[0] <= 0 || info[1] <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(info[0], info[1]) / sample > 1280) {
			sample *= 2;
		}
		Bitmap bitmap = rotateBitmapByDegree(getBitmap(path, sample), getBitmapDegree(path));
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(format, quality, out);
		while (out.size() > maxSize && quality > 10 && format != Bitmap.CompressFormat.PNG) {
			quality -= 10;
			out.reset();
			bitmap.compress(format, quality, out);
		}
		bitmap.recycle();

		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
		String filePath = StorageUtil.createFilePath(context, System.currentTimeMillis() + ext);
		if (filePath == null) {
			return null;
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath, false);
			out.writeTo(fos);
			fos.flush();
		} catch (Exception e) {
			LogUtil.e("------> compress " + path + ": " + e.getMessage());
			filePath = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
		return filePath;
	}
}
