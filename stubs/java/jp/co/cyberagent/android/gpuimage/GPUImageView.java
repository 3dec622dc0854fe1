package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/**
 * Stand-in for the GPUImage library's view. There is no GL here: it shows the picture it is given
 * as it is (a filter changes nothing), and saves that picture.
 */
public class GPUImageView extends FrameLayout {

	private final ImageView mImageView;

	private Bitmap mBitmap;

	public GPUImageView(Context context) {
		this(context, null);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new ImageView(context);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
	}

	/**
	 * Accepted; without GL it changes nothing.
	 */
	public void setFilter(GPUImageFilter filter) {
	}

	/**
	 * Draws the picture again.
	 */
	public void requestRender() {
		mImageView.setImageBitmap(mBitmap);
	}

	/**
	 * Writes the picture shown, with the overlay (null for none) drawn over it, as fileName in the
	 * pictures folder (in folderName under it when that is not null), then tells the listener
	 * where, on the main thread. When nothing could be written the path names no file.
	 */
	public void saveToPictures(Bitmap overlay, String folderName, final String fileName,
			final GPUImage.OnPictureSavedListener listener) {
		final File file = GPUImage.save(mBitmap, overlay, folderName, fileName);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					String path = file != null ? file.getAbsolutePath() : fileName;
					listener.onPictureSaved(path, file != null ? Uri.fromFile(file) : null);
				}
			}
		});
	}

}
