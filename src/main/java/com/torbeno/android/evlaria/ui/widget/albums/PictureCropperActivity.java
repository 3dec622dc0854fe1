/*
 * Shows one image file in a crop view and returns a path in the result extra "output". The caller
 * passes the path as "url", plus an optional aspect ratio and a fixed-ratio flag. Skip returns the
 * original path unchanged. Crop writes a new JPEG and deletes the source. Cancel and back delete
 * the source and finish without a result. A result that comes back for REQUEST_PHOTO_FILTER_CODE
 * is passed on as "output".
 */
package com.torbeno.android.evlaria.ui.widget.albums;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.ui.base.BaseFullActvity;
import com.torbeno.android.evlaria.utils.BitmapUtils;
import com.evlaria.app.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureCropperActivity extends BaseFullActvity {

	private CropImageView	mCropImageView;
	/**
	 * Aspect ratio for the crop frame. Both values default to 10, so the frame starts square until
	 * init or a restored state replaces them.
	 */
	private int				mAspectRatioX			= DEFAULT_ASPECT_RATIO_VALUES;
	private int				mAspectRatioY			= DEFAULT_ASPECT_RATIO_VALUES;
	/**
	 * Overwritten in init. There the intent default is true, so the frame is fixed unless the
	 * caller passes false.
	 */
	private boolean			mAspectFixable			= false;
	/**
	 * Holds the decoded source bitmap at first and the cropped bitmap after crop(). It is recycled
	 * in onDestroy.
	 */
	private Bitmap			mCroppedBm;
	private String			mFilePath;

	private final static int	DEFAULT_ASPECT_RATIO_VALUES	= 10;

	private static final int	ROTATE_NINETY_DEGREES		= 90;

	public static final String	ASPECT_RATIO_X				= "ASPECT_RATIO_X";
	public static final String	ASPECT_RATIO_Y				= "ASPECT_RATIO_Y";
	/**
	 * Intent key for the fixed-ratio flag. Callers must use this exact spelling.
	 */
	public static final String	ASCEPT_FIXABLE				= "ASCEPT_FIXABLE";

	public static final int		REQUEST_PHOTO_FILTER_CODE	= 0x200;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
		outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Set the aspect ratio to the values stored the previous state
		mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
		mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
	}

	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			mFilePath = getIntent().getStringExtra("url");
			// Initial aspect ratio, 10/10 unless the caller passes one
			mAspectRatioX = getIntent().getIntExtra(ASPECT_RATIO_X, DEFAULT_ASPECT_RATIO_VALUES);
			mAspectRatioY = getIntent().getIntExtra(ASPECT_RATIO_Y, DEFAULT_ASPECT_RATIO_VALUES);
			// Defaults to true, unlike the field's initial false.
			mAspectFixable = getIntent().getBooleanExtra(ASCEPT_FIXABLE, true);
		}
		
		if(StringUtil.isBlank(mFilePath)){
			finish();
		}
		LogUtil.d("------> mFilePath="+mFilePath);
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
			// Cancel removes the source file and sets no result, so the caller sees a cancelled
			// result.
			boolean isDelete = FileUtil.deleteFile(mFilePath);
			LogUtil.d("------> crop.destory.delete.file["+mFilePath+"] "+isDelete);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last bitmap held, whether that is the loaded source or the cropped copy.
		if (mCroppedBm != null && !mCroppedBm.isRecycled()) {
			mCroppedBm.recycle();
			mCroppedBm = null;
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_activity_cropper);
	}

	@Override
	protected void initViews() {
		mCropImageView = (CropImageView) findViewById(R.id.picture_crop_imageview_id);
		// The ratio must already be set by init before this view is configured.
		mCropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
		mCropImageView.setFixedAspectRatio(mAspectFixable);
		initListeners();
		initDatas();
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.picture_crop_skip_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_croped_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_rotate_ll).setOnClickListener(this);
		findViewById(R.id.picture_crop_cancal_tv).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// Decoding can return null, for example for an unreadable file. The crop view then stays
		// empty and crop() sends back no "output".
		mCroppedBm = BitmapUtils.getBitmap(mFilePath, 1);
		if (mCroppedBm != null) {
			LogUtil.d("------> mCropped width="+mCroppedBm.getWidth()+",height="+mCroppedBm.getHeight());
			mCropImageView.setImageBitmap(mCroppedBm);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PHOTO_FILTER_CODE:
				if (data != null) {
					// The filter screen's "imgurl" is forwarded under this screen's own key
					// "output". This screen finishes on an OK result for this code even when no
					// path came back.
					String imgPath = data.getStringExtra("imgurl");
					if (StringUtil.isNotBlank(imgPath)) {
						// 通知调用方已经处理，返回处理过的图片
						Intent i = new Intent();
						i.putExtra("output", imgPath);
						setResult(Activity.RESULT_OK, i);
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
	public void onBackPressed() {
		// 后退，删除源文件
		deleteSourceFile();
		finish();
	}

	private void next() {
		try {
			String imgPath = mFilePath;
			if (StringUtil.isNotBlank(imgPath)) {
				// The image info is only logged. A failure here is caught, so finish() still runs,
				// but the result may not have been set.
				int[] infos = BitmapUtils.getImageInfo(imgPath);
				LogUtil.d("------> width="+infos[0]+",height="+infos[1]+",size="+infos[2]);
				Intent i = new Intent();
				i.putExtra("output", imgPath);
				setResult(Activity.RESULT_OK, i);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	private void crop() {
		// The source file is deleted only after the cropped file is written. If writing throws, the
		// source is kept and the result has no "output" extra.
		mCroppedBm = mCropImageView.getCroppedImage();
		Intent i = new Intent();
		// A null crop or one with zero width still finishes with RESULT_OK, but the intent has no
		// "output" extra.
		if (mCroppedBm != null && mCroppedBm.getWidth() > 0) {
			LogUtil.d("------> width="+mCroppedBm.getWidth()+",height="+mCroppedBm.getHeight());
			try {
				// 处理新文件
				String outPath = processImage();
				if (StringUtil.isNotBlank(outPath)) {
					i.putExtra("output", outPath);
					// 删除源文件
					deleteSourceFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The result is OK even when writing failed, so callers must check that "output" is
		// present.
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	private void rotate() {
		mCropImageView.rotateImage(ROTATE_NINETY_DEGREES);
	}

	private String processImage() throws IOException {
		// The file name is the current time in milliseconds plus ".jpg", which gives a new file
		// for each crop.
		String path = StorageUtil.getFilePath(this, System.currentTimeMillis() + ".jpg");
		if (StringUtil.isNotBlank(path)) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The whole JPEG, at quality 100, is built in memory before being written. Opening the
			// file with append set to false truncates any existing file.
			mCroppedBm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			FileOutputStream fos = new FileOutputStream(path, false);
			try {
				fos.write(stream.toByteArray());
				fos.flush();
				stream.close();
			} finally {
				fos.close();
			}
		} else {
			// A blank storage path yields null, which crop() treats as no output.
			path = null;
		}
		return path;
	}
	
	private void deleteSourceFile(){
		String imgPath = mFilePath;
		if(StringUtil.isNotBlank(imgPath)){
			// The outcome is only logged. A failed delete leaves the source file in place.
			boolean isDelete = FileUtil.deleteFile(imgPath);
			if(isDelete){
				LogUtil.d("------> crop delete input image file success");
			} else {
				LogUtil.d("------> crop delete input image file failure");
			}
		}
	}
}
