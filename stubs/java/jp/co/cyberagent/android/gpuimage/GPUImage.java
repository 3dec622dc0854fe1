package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the GPUImage library's renderer. There is no GL here: GPUImageView shows the
 * picture as given (filters change nothing), and this writes it to the pictures folder.
 */
public class GPUImage {

	/**
	 * Hears where a saved picture was written.
	 */
	public interface OnPictureSavedListener {
		void onPictureSaved(String path, Uri uri);
	}

	private GPUImage() {
	}

	/**
	 * Writes the picture, with the overlay (if any) drawn over it to its size, as a JPEG named
	 * fileName in the public pictures folder (in folderName under it when that is given). Returns
	 * the file, or null when there was nothing to write or writing failed.
	 */
	static File save(Bitmap picture, Bitmap overlay, String folderName, String fileName) {
		Bitmap base = picture != null ? picture : overlay;
		if (base == null) {
			return null;
		}
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		if (picture != null && overlay != null) {
			new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (folderName != null) {
			dir = new File(dir, folderName);
		}
		File file = new File(dir, fileName);
		OutputStream out = null;
		try {
			dir.mkdirs();
			out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the picture is written already
				}
			}
		}
		return file;
	}

}
