/*
 * Shows the image file named by the "url" extra in a crop view and returns a result to the caller
 * based on which button is tapped. Crop encodes the cropped bitmap as a new JPEG in app storage,
 * puts its path in "output" and deletes the source file. Skip returns the source path unchanged,
 * while cancel and back delete the source and set no result. The crop ratio and fixed-ratio flag
 * come from intent extras, and the ratio is also kept across recreation. mCroppedBm first holds
 * the loaded image, then the cropped one, and is recycled on destroy.
 */
package com.evlaria.app.ui.widget.albums;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureCropperActivity extends BaseFullActvity {

	/**
	 * These keys serve both as intent extras and as saved-state keys; PictureIndexActivity reads
	 * the two ratio keys from its own intent as well.
	 */
	public static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	public static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	public static final String ASCEPT_FIXABLE = "ASCEPT_FIXABLE";

	/**
	 * With no ratio extras the crop box uses 10:10, a square.
	 */
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90; // 90 degrees
	private CropImageView mCropImageView;
	private String mFilePath;
	private Bitmap mCroppedBm;
	/**
	 * 长和宽的比例 宽:高 如：4:3
	 */
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	/**
	 * init reads the extra with default true, so the ratio is fixed unless the caller passes
	 * false.
	 */
	private boolean mAspectFixable = false;
	
	public static final int REQUEST_PHOTO_FILTER_CODE = 0x200;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt yields 0 for a missing key.
		this.mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
		this.mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_crop_skip_ll:
			next();
			break;
		case R.id.picture_crop_croped_ll:
			crop();
			break;
		case R.id.picture_crop_rotate_ll:
			rotate();
			break;
		case R.id.picture_crop_cancal_tv:
			// Cancel calls finish without setResult, so the caller receives the default canceled
			// result and no "output".
			boolean isDelete = FileUtil.deleteFile(mFilePath);
			LogUtil.d("------> crop.destory.delete.file[" + mFilePath + "] "
					+ isDelete);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void crop() {
		// From here mCroppedBm refers to the cropped result, which onDestroy recycles.
		mCroppedBm = mCropImageView.getCroppedImage();
		if (mCroppedBm != null) {
			LogUtil.d("------> width=" + mCroppedBm.getWidth() + ",height="
					+ mCroppedBm.getHeight());
		}
		Intent it = new Intent();
		// The width check skips encoding when the crop produced an empty bitmap.
		if (mCroppedBm != null && mCroppedBm.getWidth() > 0) {
			try {
				// The source is deleted only after the new file is written. If processImage throws,
				// the source remains and the intent carries no "output".
				String result = processImage();
				if (StringUtil.isNotBlank(result)) {
					it.putExtra("output", result);
					deleteSourceFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// RESULT_OK is sent even when no "output" extra was added, so callers must check for the
		// path.
		setResult(RESULT_OK, it);
		finish();
	}

	/**
	 * Shared by a successful crop and back press; a blank path is skipped.
	 */
	private void deleteSourceFile() {
		String filePath = this.mFilePath;
		if (StringUtil.isNotBlank(filePath)) {
			boolean isSuccess = FileUtil.deleteFile(filePath);
			if (isSuccess) {
				LogUtil.d("------> crop delete input image file success");
			} else {
				LogUtil.d("------> crop delete input image file failure");
			}
		}
	}

	/**
	 * The source file is kept here because its own path is what the caller receives.
	 */
	private void next() {
		try {
			String url = mFilePath;
			if (StringUtil.isNotBlank(url)) {
				Intent it = new Intent();
				it.putExtra("output", url);
				setResult(RESULT_OK, it);
				// Used only for logging; the result is already set if it throws.
				int[] datas = BitmapUtils.getImageInfo(url);
				LogUtil.d("------> width=" + datas[0] + ",height=" + datas[1]
						+ ",size=" + datas[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Names the file after the current time in milliseconds plus ".jpg", encodes at JPEG quality
	 * 100 into memory, then writes all bytes at once; returns null when storage gives no path.
	 */
	private String processImage() throws IOException {
		String targetFilePath = StorageUtil.getFilePath(this,
				System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		ByteArrayOutputStream outstr = null;
		if (StringUtil.isNotBlank(targetFilePath)) {
			outstr = new ByteArrayOutputStream();
			mCroppedBm.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
			fos = new FileOutputStream(targetFilePath, false);
			try {
				fos.write(outstr.toByteArray());
				fos.flush();
			} finally {
				// Both streams close even if the write fails; the exception then reaches crop,
				// which keeps the source.
				outstr.close();
				fos.close();
			}
		} else {
			targetFilePath = null;
		}
		return targetFilePath;
	}

	private void rotate() {
		// Each tap turns the image 90 degrees, so four taps bring it back to the start.
		mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
	}

	@Override
	protected void init() {
		super.init();
		if (null != getIntent()) {
			mFilePath = getIntent().getStringExtra("url");
			this.mAspectRatioX = getIntent().getIntExtra(ASPECT_RATIO_X,
					DEFAULT_ASPECT_RATIO_VALUES);
			this.mAspectRatioY = getIntent().getIntExtra(ASPECT_RATIO_Y,
					DEFAULT_ASPECT_RATIO_VALUES);
			mAspectFixable = getIntent().getBooleanExtra(ASCEPT_FIXABLE, true);
		}
		// finish does not end this method, so the log line still runs with the blank path.
		if (StringUtil.isBlank(mFilePath)) {
			finish();
		}
		LogUtil.d("------> mFilePath=" + mFilePath);
	}

	@Override
	protected void initDatas() {
		// The decoded bitmap is kept in the field so onDestroy can recycle it; if decoding fails
		// the view stays empty.
		mCroppedBm = BitmapUtils.getBitmap(mFilePath, 1);
		if (mCroppedBm != null) {
			LogUtil.d("------> mCropped width=" + mCroppedBm.getWidth()
					+ ",height=" + mCroppedBm.getHeight());
			mCropImageView.setImageBitmap(mCroppedBm);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_activity_cropper);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.picture_crop_skip_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_croped_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_rotate_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_cancal_tv).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		mCropImageView = (CropImageView) findViewById(R.id.picture_crop_imageview_id);
		// The ratio and flag must already be read by init, otherwise the field defaults apply.
		mCropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		mCropImageView.setFixedAspectRatio(mAspectFixable);
		initListeners();
		initDatas();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mCroppedBm && !mCroppedBm.isRecycled()) {
			mCroppedBm.recycle();
			// Clearing the field after recycle stops a second recycle.
			mCroppedBm = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back press removes the source like cancel and likewise sets no result.
		deleteSourceFile();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PHOTO_FILTER_CODE:
				// A non-blank "imgurl" is passed on as "output"; with RESULT_OK and this code the
				// activity finishes either way.
				if (data != null) {
					String output = data.getStringExtra("imgurl");
					if (StringUtil.isNotBlank(output)) {
						Intent intent = new Intent();
						intent.putExtra("output", output);
						setResult(RESULT_OK, intent);
					}	
				}
				finish();
				return;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
