/*
 * Shows the images of one bucket, or of all images when the bucket id is 0, in a grid, and returns
 * the chosen file paths as the "datas" string-list extra. initViews creates the adapter and calls
 * initDatas. loadData first runs a local future that fills the grid from a cache, and its
 * completion then starts getAlbumPicture, which merges a fresh media load into the adapter.
 * onRight sorts the adapter's selection map on a worker thread and posts the result back to the
 * main thread. onActivityResult handles a new album choice and two camera flows, each of which
 * reads the same fixed temp file.
 */
package com.torbeno.android.evlaria.ui.widget.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.future.local.LocalFuture;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.evlaria.data.bean.req.GetAlbumPictureLocalReq;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.future.handler.local.LoadImagesFromCacheHandler;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.ui.widget.albums.adapter.PictureAdapter;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.BitmapUtils;
import com.evlaria.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PictureActivity extends BaseTopActivity implements
		AbsListView.OnScrollListener, BaseTopActivity.OnRightListener {

	private final static int DIALOG_FIRST_USE = 0x200;
	private final static int DIALOG_UPLOAD_PIC = 0x201;
	private final static int DIALOG_PROCESS = 0x202;
	private static final int DIALOG_LOADING = 0x203;
	/**
	 * The camera result flows use this fixed file name, so each capture overwrites the previous
	 * temp photo.
	 */
	public final static String TMP_TAKEPHOTO_NAME = "takephoto_name.jpg";
	public final static int PICTURE_COMPRESS_RATE = 100;// 图片的压缩率
	/**
	 * This is the default selection cap when MAX_IMAGE is absent, and AlbumActivity uses it as its
	 * default too.
	 */
	public final static int MAX_FILES = 9;

	/**
	 * A bucket id of 0 means all images, and only that case makes initDatas fill lastBucketCount
	 * from getCount.
	 */
	private long lastBucketId = 0;
	private int lastBucketCount = 0;
	private String lastBucketName = "所有图片";

	private AgnettyFuture mLoadImagesCacheFuture;

	private GridView mGridView;
	private PictureAdapter mAdapter;
	private int maxImages = MAX_FILES;
	private View mLoadingView;

	protected int mLastVisibleIndex; // 最后显示ITEM索引

	protected int mScrollState; // 列表滚动状态
	protected final int MAX_ROWS = 100;
	protected int mCurrentPageIndex = 0; // 当前页索引
	protected int mCurrentItemCount = 0; // 当前ITEM总数
	protected int mVisiableItemCount = 0;// 当前页ITEM总数

	@Override
	protected void initTop() {
		this.showTitle(R.string.components_album_choose_images);
		this.showLeft(R.drawable.common_back_arrow);
		this.showRight(R.string.components_picture_go_on_tip);
		this.setOnRightListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		WaitingDialog wdialog = null;
		switch (id) {
		case DIALOG_UPLOAD_PIC:
			wdialog = new WaitingDialog(this, getString(R.string.components_album_dialog_uploading));
			// The waiting dialogs cannot be cancelled, so they stay up until removeDialog is
			// called once the work is done.
			wdialog.setCancelable(false);
			dialog = wdialog;
			break;
		case DIALOG_PROCESS:
			wdialog = new WaitingDialog(this, getString(R.string.components_album_dialog_process));
			wdialog.setCancelable(false);
			dialog = wdialog;
			break;
		case DIALOG_LOADING:
			wdialog = new WaitingDialog(this, getString(R.string.components_album_dialog_loading));
			wdialog.setCancelable(false);
			dialog = wdialog;
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_activity_picture);
	}

	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			maxImages = getIntent().getIntExtra("MAX_IMAGE", MAX_FILES);
			lastBucketId = getIntent().getLongExtra("id", 0);
		}
	}

	@Override
	public void initViews() {
		mLoadingView = findViewById(R.id.grid_bottom_loading);
		mGridView = (GridView)findViewById(R.id.picture_grid);
		mAdapter = new PictureAdapter(this, maxImages);
		mGridView.setAdapter(mAdapter);
		initDatas();
	}

	private final Handler mHandler = new Handler();

	@Override
	public void onRight() {
		// The map goes from image path to an Integer. An empty map shows a toast and keeps the
		// activity open.
		final TreeMap<String, Integer> maps = mAdapter.getMaps();
		if (maps.size() == 0) {
			AustriaUtil.toast(this, R.string.components_album_need_choose_picture_tip);
		} else {
			showDialog(DIALOG_PROCESS);
			new Thread(new Runnable() {
				@Override
				public void run() {
					ArrayList<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(
							maps.entrySet());
					Collections.sort(l,
							new Comparator<Map.Entry<String, Integer>>() {
								@Override
								public int compare(
										Map.Entry<String, Integer> o1,
										Map.Entry<String, Integer> o2) {
									// This sorts paths by ascending value, so {a=2, b=1} gives the
									// list [b, a].
									return o1.getValue() - o2.getValue();
								}
							});
					final ArrayList<String> list = new ArrayList<String>();
					for (java.util.Map.Entry<String, Integer> e : l) {
						list.add(e.getKey());
					}
					// mAdapter.clear, removeDialog, setResult and finish run on the main thread
					// through mHandler, because the sorting runs on the worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mAdapter.clear();
							removeDialog(DIALOG_PROCESS);
							Intent i = new Intent();
							i.putStringArrayListExtra("datas", list);
							setResult(RESULT_OK, i);
							finish();
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets the result to RESULT_CANCELED, so leaving without a later setResult
		// reports a cancel.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapter when the activity is destroyed, as onRight does before it finishes.
		mAdapter.clear();
	}

	@Override
	public void initDatas() {
		// For bucket 0, the total count comes from MediaStore. For any other bucket,
		// lastBucketCount keeps the value set in onActivityResult.
		if (lastBucketId == 0) {
			lastBucketCount = getCount(this);
		}
		loadData();
	}
	
	private void loadData() {
		// Cancelling the running future means a reload, for example after the album changes,
		// cannot add stale cached items to the cleared adapter.
		if (mLoadImagesCacheFuture != null) {
			mLoadImagesCacheFuture.cancel();
			mLoadImagesCacheFuture = null;
		}
		mLoadImagesCacheFuture = new LocalFuture.Builder(this)
		.setHandler(LoadImagesFromCacheHandler.class)
				.setTag(lastBucketId)
				.setListener(
						new AustriaFutureListener(this) {
							@Override
							public void onStart(AgnettyResult result) {
								super.onStart(result);
								showLoading();
							}
							@Override
							public void onComplete(AgnettyResult result) {
								super.onComplete(result);
								hideLoading();
								List<AlbumItem> list = (List<AlbumItem>) result.getAttach();
								if (ListUtil.isNotEmpty(list)) {
									mAdapter.addItems(list);
								}
								// The fresh media load starts only after the cached items are in
								// the adapter, so its merge below can compare sizes with them.
								getAlbumPicture();
							}
						}).execute();
	}

	private void getAlbumPicture() {
		GetAlbumPictureLocalReq req = new GetAlbumPictureLocalReq();
		req.setBucketId(lastBucketId);
		AustriaApplication.mAustriaFuture.loadAlbumPicture(req,
				new AustriaFutureListener(this) {
					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						loading(true);
					}

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						loading(false);
						List<AlbumItem> list = (List<AlbumItem>) result.getAttach();
						if (ListUtil.isNotEmpty(list)) {
							// When the grid is empty the loaded list replaces its contents.
							// Otherwise only the surplus is added, and it is taken from the head
							// of the list.
							if (mAdapter.getCount() == 0) {
								mAdapter.updateItems(list);
							} else {
								int lc = list.size();
								int c = mAdapter.getCount();
								// With 120 loaded items and 100 shown, rc is 20, so items 0 to 19
								// are inserted at the top. This relies on the missing items coming
								// first in the loaded list.
								int rc = lc - c;
								if (rc > 0) {
									LogUtil.d("------> 增量的记录数量【"+rc+"】");
									List<AlbumItem> ls = list.subList(0, rc);
									mAdapter.addItems(0, ls);
								}
							}
						}
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						loading(false);
						String msg = (String) result.getAttach();
						// The failure attach is cast to String and shown as a toast.
						AustriaUtil.toast(mContext, msg);
					}
				});
	}

	public void onShowAlbumList(View view) {
		Intent i = new Intent(this, AlbumActivity.class);
		// Request code 200 is matched in onActivityResult, which reloads the grid for the chosen
		// bucket.
		startActivityForResult(i, 200);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// This returns the raw temp photo path unchanged, and a missing file reports a cancel.
		case 3:// 来自系统指定的返回到应用
		{
			if (resultCode == RESULT_OK) {
				File file = new File(getImageURI().getPath());
				if (file.exists()) {
					LogUtil.d(">>>>>> 文件绝对路径＝" + file.getAbsolutePath()
							+ ",文件大小=" + file.length());
					ArrayList<String> fileList = new ArrayList<String>();
					fileList.add(file.getAbsolutePath());
					Intent i = new Intent();
					i.putStringArrayListExtra("datas", fileList);
					setResult(RESULT_OK, i);
					finish();
				} else {
					setResult(RESULT_CANCELED);
				}
			}
			break;
		}
		case 200:// 相册
		{
			if (resultCode == RESULT_OK) {
				// It reads the new bucket's id, count and name from the result extras and saves
				// them to preferences, then clears the grid and reloads it for that bucket.
				mCurrentPageIndex = 0;
				if (data != null) {
					Bundle b = data.getExtras();
					if (b != null) {
						lastBucketId = b.getLong("LAST_BUCKET_ID");
						lastBucketCount = b.getInt("LAST_ALBUM_ITEM_COUNT");
						lastBucketName = b.getString("LAST_BUCKET_NAME");
						AustriaApplication.mPreferences.saveData("LAST_BUCKET_ID",lastBucketId);
						AustriaApplication.mPreferences.saveData("LAST_ALBUM_ITEM_COUNT",lastBucketCount);
						AustriaApplication.mPreferences.saveData("LAST_BUCKET_NAME",lastBucketName);
						showTitle(lastBucketName);
						mAdapter.clear();
						initDatas();
					}
				}
			}
			break;
		}
		case 201:
		{
			if (resultCode == RESULT_OK) {
				File file = new File(getImageURI().getPath());
				if (file != null && file.exists()) {
					//查询原图中的旋转角度
					int degree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
					File outFile = new File(StorageUtil.getFilePath(this, System.currentTimeMillis() + ".jpg"));
					if (!outFile.exists()) {
						try {
							outFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					int[] values = BitmapUtils.getImageInfo(file.getAbsolutePath());
					// The sample size is the larger of width/800 and height/800. For a 3264x2448
					// photo that is max(4, 3) = 4, which decodes to 816x612. Photos under 800
					// pixels on both sides give 0, which BitmapFactory treats as 1.
					int xScale = values[0] / 800;
					int yScale = values[1] / 800;
					int rate = xScale > yScale ? xScale : yScale;
					opts.inSampleSize = rate;
					Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
					// 旋转图像
					if (degree > 0) {
						bm = BitmapUtils.rotateBitmapByDegree(bm, degree);
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// It re-encodes as JPEG at quality 100 into a new file named by the current
					// time, so repeated captures do not overwrite each other.
					bm.compress(Bitmap.CompressFormat.JPEG,
							PICTURE_COMPRESS_RATE, stream);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(outFile,
								false);
						fos.write(stream.toByteArray());
						fos.flush();
						stream.close();
						fos.close();
						if (outFile != null && outFile.exists()) {
							ArrayList<String> fileList = new ArrayList<String>();
							fileList.add(outFile.getAbsolutePath());
							Intent i = new Intent();
							i.putStringArrayListExtra("datas", fileList);
							setResult(RESULT_OK, i);
						} else {
							FileUtil.deleteFile(file.getAbsolutePath());
							setResult(RESULT_CANCELED);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
					System.gc();
					if (file.exists() && file.length() > 0) {
						LogUtil.d("------> delete file from local="
								+ file.getAbsolutePath());
						// Once the processed copy is written, the temp camera file is deleted, so
						// only the new file remains.
						FileUtil.deleteFile(file.getAbsolutePath());
					}
					finish();
				} else {
					return;
				}
			} else if (resultCode == RESULT_CANCELED) {
				LogUtil.d("------> delete from carme when cancel ");
				// When the camera is cancelled, any partial temp file is deleted.
				final String f = getImageURI().getPath();
				File file = new File(f);
				if (file.exists() && file.length() > 0) {
					FileUtil.deleteFile(f);
				}
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public int getCount(Activity context) {
		int count = 0;
		Cursor cur = null;
		try {
			ContentResolver cr = context.getContentResolver();
			String[] columns = new String[] { "COUNT(1) AS count" };
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,null);
			// The single aggregate row gives the number of images. Any exception is logged, and
			// the method then returns 0.
			if (cur.moveToFirst()) {
				int ccount = cur.getColumnIndex("count");
				do {
					count = cur.getInt(ccount);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return count;
	}

	private Uri getImageURI() {
		// Every call builds the same path from TMP_TAKEPHOTO_NAME, which is how the result cases
		// find the captured photo. createFileDir prepares the directory.
		File file = new File(StorageUtil.getFilePath(this, TMP_TAKEPHOTO_NAME));
		StorageUtil.createFileDir(this, TMP_TAKEPHOTO_NAME);
		return Uri.fromFile(file);
	}

	private void loading(boolean isShow) {
		if (mLoadingView != null) {
			if (isShow) {
				// The bottom loading view is shown only while getAlbumPicture's load is running.
				if (mLoadingView.getVisibility() != View.VISIBLE) {
					mLoadingView.setVisibility(View.VISIBLE);
				}
			} else {
				mLoadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 mVisiableItemCount = visibleItemCount;
		 // This records the index just past the last visible cell: with first 10 and 12 visible it
		 // is 22.
		 mLastVisibleIndex = firstVisibleItem + visibleItemCount;
		 mCurrentItemCount = totalItemCount;
	}

}
