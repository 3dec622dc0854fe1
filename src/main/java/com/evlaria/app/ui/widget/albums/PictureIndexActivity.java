/*
 * Entry screen for choosing one picture: a grid of the four most recent gallery images that still
 * exist on disk, plus buttons to take a photo, open the album picker or cancel. Whatever the
 * source, the image is copied or compressed into app storage. If a square ratio is requested and
 * the image is not square, it goes to PictureCropperActivity first, otherwise straight to the
 * photo filter. The crop's "output" is then sent to the filter, and the filter's "imgurl" is
 * returned to the caller before finishing. Without OpenGL ES 2.0 the filter step is skipped and
 * the path is returned directly as "imgurl".
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.widget.albums.adapter.PictureIndexImagesAdapter;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureIndexActivity extends BaseFullActvity {

	/**
	 * These request codes tell onActivityResult which child screen returned.
	 */
	public static final int REQUEST_TAKE_PICTURE_CODE = 0x200;
	public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 0x201;
	public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 0x202;
	public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 0x203;

	private PullToRefreshHeaderGridView mListView;
	private TextView mTvTakePicture, mTvFromAlbum, mTvCancel;

	private PictureIndexImagesAdapter mAdapter;

	/**
	 * Every capture reuses this fixed name, so getImageURI yields the same URI when launching the
	 * camera and when reading its result.
	 */
	private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";

	/**
	 * Both values are only passed on to the album picker.
	 */
	private boolean isMutiCheck = true; // 是否多选
	private int maxImages = 9;// 最多选择图片数量

	/**
	 * The 1:1 default means any non-square image is sent to the crop step.
	 */
	int mAspectRatioX = 1;
	int mAspectRatioY = 1;

	private Uri getImageURI() {
		File imagePath = new File(
				StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
		// The directory is created before the camera is asked to write there.
		StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
		Uri imageUri = Uri.fromFile(imagePath);
		return imageUri;
	}

	/**
	 * Queries images newest first by DATE_MODIFIED, skips rows whose file no longer exists, and
	 * stops once four items are collected; query errors are logged and whatever was gathered is
	 * returned, with the cursor always closed.
	 */
	public List<AlbumItem> getAlbums(final Activity activity) {
		Cursor cursor = null;
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		try {
			ContentResolver cr = activity.getContentResolver();
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA };
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
					null, MediaStore.Images.Media.DATE_MODIFIED
							+ " desc");
			if (cursor != null && cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				do {
					String path = cursor.getString(pathIndex);
					if (FileUtil.isFileExist(path)) {
						int id = cursor.getInt(idIndex);
						AlbumItem item = new AlbumItem();
						item.setId(id);
						item.setmImagePath(path);
						list.add(item);
					}
				} while (cursor.moveToNext() && list.size() < 4);
			}
		} catch (Exception e) {
			LogUtil.e("------> getAlbums.exception=" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtil.d("--------> album.list.size:" + list.size());
		return list;
	}

	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK",
					true);
			maxImages = getIntent().getIntExtra("MAX_IMAGE", 9);
			mAspectRatioX = getIntent().getIntExtra(
					PictureCropperActivity.ASPECT_RATIO_X, 1);
			mAspectRatioY = getIntent().getIntExtra(
					PictureCropperActivity.ASPECT_RATIO_Y, 1);
		}
	}

	@Override
	protected void initDatas() {
		List<AlbumItem> datas = getAlbums(this);
		mAdapter.update(datas);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_picture_index);
	}

	@Override
	protected void initListeners() {
		// Pull-to-refresh is turned off, so the grid shows only the list loaded once in initDatas.
		mListView.setMode(Mode.DISABLED);
		mTvTakePicture.setOnClickListener(this);
		mTvFromAlbum.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AlbumItem item = (AlbumItem) parent
						.getItemAtPosition(position);
				if (item != null) {
					String imagePath = item.getmImagePath();
					if (StringUtil.isNotBlank(imagePath)
							&& FileUtil.isFileExist(imagePath)) {
						// The enum's name gives an upper-case extension, such as "1234.JPEG".
						String filePath = StorageUtil.createFilePath(
								PictureIndexActivity.this,
								System.currentTimeMillis() + "."
										+ Bitmap.CompressFormat.JPEG.toString());
						int[] infos = BitmapUtils.getImageInfo(imagePath);
						String croppedFile = null;
						// Crop is only needed when a square ratio is requested and width differs
						// from height; files over 524288 bytes (512 × 1024, the 500k in the
						// comment) are compressed, smaller ones copied.
						if (mAspectRatioX == mAspectRatioY
								&& infos[0] != infos[1]) {
							if (infos[2] > 524288) {//图片>500k
								croppedFile = BitmapUtils.compressImage(
										PictureIndexActivity.this, imagePath,
										Bitmap.CompressFormat.JPEG,
										524288);
							} else {
								if (FileUtil.copyFile(imagePath, filePath)) {
									croppedFile = filePath;
								}
							}
							if (StringUtil.isNotBlank(croppedFile)) {
								infos = BitmapUtils.getImageInfo(croppedFile);
								LogUtil.d("------> width=" + infos[0]);
								LogUtil.d("------> height=" + infos[1]);
								LogUtil.d("------> size=" + infos[2]);
								IntentManager.goPictureCropActivity(
										PictureIndexActivity.this, croppedFile,
										mAspectRatioX, mAspectRatioX, true,
										REQUEST_PROCESS_IMAGE_CROP_CODE);
								// Returning here stops the filter path below from running as well.
								return;
							}
						}
						// Reached when no crop is needed or preparing the crop file failed; the
						// copy leaves the gallery original untouched.
						if (FileUtil.copyFile(imagePath, filePath)) {
							goPictureFilter(filePath,
									REQUEST_PROCESS_IMAGE_FILTER_CODE);
						}
					}
				}
			}
		});
	}
	
	final void goPictureFilter(String path, int requestCode) {
		if (supportsOpenGLES2(this)) {
			IntentManager.goPhotoFilterActivity(this,
					path.startsWith("file://") ? path : "file://" + path, requestCode);
		} else {
			Intent it = new Intent();
			it.putExtra("imgurl", path);
			setResult(RESULT_OK, it);
			finish();
		}
	}
	
	// 是否支持OpenGLES 2.0
	private boolean supportsOpenGLES2(Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means 2.0.
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}

	@Override
	protected void initViews() {
		mListView = (PullToRefreshHeaderGridView) findViewById(R.id.picture_index_images);
		mAdapter = new PictureIndexImagesAdapter(this);
		mListView.setAdapter(mAdapter);
		mTvTakePicture = (TextView) findViewById(R.id.picture_index_take_picture_tv);
		mTvFromAlbum = (TextView) findViewById(R.id.picture_index_from_album_tv);
		mTvCancel = (TextView) findViewById(R.id.picture_index_cancal_tv);
		// Listeners and data are set up here because both need the views found just above.
		initListeners();
		initDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_index_take_picture_tv:
			IntentManager.goTakePicture(this, getImageURI(),
					REQUEST_TAKE_PICTURE_CODE);
			break;
		case R.id.picture_index_from_album_tv:
			IntentManager.goPictureAlbumComponentsActivity(this, isMutiCheck,
					maxImages, REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
			break;
		case R.id.picture_index_cancal_tv:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A non-blank "output" goes on to the filter and this screen stays open; any other crop
		// result closes it.
		case REQUEST_PROCESS_IMAGE_CROP_CODE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String path = data
							.getStringExtra("output");
					if (StringUtil.isNotBlank(path)) {
						int[] infos = BitmapUtils.getImageInfo(path);
						LogUtil.d("------> picture.index.from.crop width="
								+ infos[0] + ",height=" + infos[1] + ",size="
								+ infos[2]);
						goPictureFilter(path, REQUEST_PROCESS_IMAGE_FILTER_CODE);
						break;
					}
				}
			}
			finish();
			break;
		// The filter path is passed back as "imgurl"; the screen closes in every case, and without
		// a path the caller sees the default canceled result.
		case REQUEST_PROCESS_IMAGE_FILTER_CODE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String imgUrl = data
							.getStringExtra("imgurl");
					if (StringUtil.isNotBlank(imgUrl)) {
						int[] infos = BitmapUtils.getImageInfo(imgUrl);
						LogUtil.d("------> picture.index.from.photofilter width="
								+ infos[0]
								+ ",height="
								+ infos[1]
								+ ",size="
								+ infos[2] + ",path=" + imgUrl);
						Intent it = new Intent();
						it.putExtra("imgurl", imgUrl);
						setResult(RESULT_OK, it);
					}
				}
			}
			finish();
			break;
		case REQUEST_TAKE_PICTURE_CODE:
			if (resultCode == RESULT_OK) {
				// Rebuilding the fixed URI points at the photo just taken.
				Uri uri = getImageURI();
				String path = uri.getPath();
				if (StringUtil.isNotBlank(path)) {
					int degree = 0;
					String filePath = StorageUtil.createFilePath(this,
							System.currentTimeMillis() + ".jpg");
					int[] infos = BitmapUtils.getImageInfo(path);
					String croppedFile = null;
					if (mAspectRatioX == mAspectRatioY
							&& infos[0] != infos[1]) {
						// The EXIF rotation is read only in the crop branch; the filter branch
						// copies the file unrotated.
						degree = BitmapUtils.getBitmapDegree(path);
						LogUtil.d("------> picture.index.from.takepicture width="
								+ infos[0]
								+ ",height="
								+ infos[1]
								+ ",size="
								+ infos[2] + ",degree" + degree);
						if (infos[2] > 524288) {//图片>500k
							croppedFile = BitmapUtils.compressImage(this, path,
									Bitmap.CompressFormat.JPEG, 524288);
						} else {
							if (FileUtil.copyFile(path, filePath)) {
								croppedFile = filePath;
							} else {
								// If copying fails, the temp file itself is used, which is why the
								// delete below compares paths first.
								croppedFile = path;
							}
						}
						if (StringUtil.isNotBlank(croppedFile)) {
							// 对原图加旋转
							if (degree != 0) {
								Bitmap oldbitmap = BitmapFactory
										.decodeFile(croppedFile);
								if (oldbitmap != null) {
									Bitmap bitmap = BitmapUtils
											.rotateBitmapByDegree(oldbitmap,
													degree);
									FileOutputStream out = null;
									try {
										out = new FileOutputStream(
												new File(croppedFile));
										bitmap.compress(
												Bitmap.CompressFormat.JPEG,
												100, out);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										LogUtil.e("------> rotate bitmap exception:"
												+ e.getMessage());
									} finally {
										if (out != null) {
											try {
												out.close();
											} catch (IOException e) {
												LogUtil.e("------> rotate bitmap exception:"
														+ e.getMessage());
											}
										}
									}
									LogUtil.d("------> picture.index.from.after rotate width="
											+ bitmap.getWidth()
											+ ",height="
											+ bitmap.getHeight());
									if (!bitmap.isRecycled()) {
										LogUtil.e("------> bitmap recycled");
										bitmap.recycle();
									}
								}
							}
							// The temp photo is deleted only when a separate file now holds the
							// image.
							if (!croppedFile.equals(path)) {
								FileUtil.deleteFile(path);
							}
							infos = BitmapUtils.getImageInfo(croppedFile);
							LogUtil.d("------> picture.index.from.takepicture width="
									+ infos[0] + ",height=" + infos[1] + ",size="
									+ infos[2]);
							IntentManager.goPictureCropActivity(this,
									croppedFile, mAspectRatioX, mAspectRatioX,
									true, REQUEST_PROCESS_IMAGE_CROP_CODE);
							break;
						}
					} 
					// Without a crop, the temp photo moves to a timestamped file before filtering.
					if (FileUtil.copyFile(path, filePath)) {
						FileUtil.deleteFile(path);
						goPictureFilter(filePath, REQUEST_PROCESS_IMAGE_FILTER_CODE);
					}
				}
			} else {
				finish();
			}
			break;
		case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen paths in the "datas" extra.
				ArrayList<String> selectedAlbumPaths = data
						.getStringArrayListExtra("datas");
				if (!selectedAlbumPaths.isEmpty()) {
					// only the first selected image is processed
					for (String path : selectedAlbumPaths) {
						LogUtil.d("------> 选择的图片 " + path);
						File file = new File(path);
						if (file.exists()) {
							String filePath = StorageUtil
									.createFilePath(this, System
											.currentTimeMillis() + ".jpg");
							String croppedFile = null;
							int[] infos = BitmapUtils.getImageInfo(path);
							if (mAspectRatioX == mAspectRatioY
									&& infos[0] != infos[1]) {
								if (infos[2] > 524288) {//图片>500k
									croppedFile = BitmapUtils.compressImage(
											this, path, Bitmap.CompressFormat.JPEG,
											524288);
								} else {
									if (FileUtil.copyFile(path, filePath)) {
										croppedFile = filePath;
									}
								}
								if (StringUtil.isNotBlank(croppedFile)) {
									infos = BitmapUtils.getImageInfo(croppedFile);
									LogUtil.d("------> picture.index.from.album width="
											+ infos[0]
											+ ",height="
											+ infos[1]
											+ ",size="
											+ infos[2]);
									// Unlike the other two crop paths, album images are cropped
									// with a free (not fixed) ratio.
									IntentManager.goPictureCropActivity(this,
											croppedFile, mAspectRatioX,
											mAspectRatioX, false,
											REQUEST_PROCESS_IMAGE_CROP_CODE);
									break;
								}
							}
							if (FileUtil.copyFile(path, filePath)) {
								goPictureFilter(filePath, REQUEST_PROCESS_IMAGE_FILTER_CODE);
							}
						}
						// This break ends the loop after the first path, even when that file does
						// not exist and later ones do.
						break;
					}
				} else {
					// An empty selection closes the screen without a result.
					finish();
				}
			} else {
				finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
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
