/*
 * Lists the device's image folders from the media store, one row per bucket with its image count,
 * under an extra "all images" row whose count is the total and whose cover is the last path read.
 * The base activity's init reads the launch extras, and initViews attaches the adapter before
 * calling initDatas, which runs both queries and fills it. Picking a row opens the picture picker
 * for that bucket id, and a successful pick's intent becomes this activity's own result unchanged.
 */
package com.evlaria.app.ui.widget.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnRightSwipeListener;
import com.evlaria.app.ui.widget.albums.adapter.AlbumAdapter;
import com.evlaria.app.ui.widget.albums.domain.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseTopActivity implements OnRightSwipeListener {
	
	/**
	 * Request code for the picker launch; onActivityResult forwards only results carrying it.
	 */
	private static final int REQUEST_PICTURE_CHOOSE_CODE 		=512;
	
	private ListView       mListView;
	
	AlbumAdapter           mAdapter;
	
	/**
	 * getAlbums sets this for every row it reads, so it ends with the final bucket row's path, or
	 * stays null when no row was read. initDatas then uses it as the cover of the "all" row.
	 */
	private String         mLastImagePath = null;
	
	boolean isMutiCheck = true;
	
	int maxImages = 9;
	
	/**
	 * 获得所有相册
	 */
	public List<AlbumItem> getAlbums(Activity activity) {
		List<AlbumItem> lstResult = new ArrayList<AlbumItem>();
		ContentResolver cr = activity.getContentResolver();
		String filePath = MediaStore.Images.Media.DATA;
		String[] projection = new String[] { MediaStore.Images.Media._ID, 
				filePath,
				MediaStore.Images.ImageColumns.BUCKET_ID,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				"COUNT(1) AS count" };
		// The provider wraps the selection in parentheses, so closing one here and appending GROUP
		// BY gives an always-true filter followed by grouping on bucket id. COUNT(1) in the
		// projection then yields each bucket's image count.
		String selection = "0" + "==0" + ") GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		// The query call sits outside the try, so only failures while reading rows are caught
		// below.
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int idxId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int idxPath = cursor.getColumnIndex(filePath);
				int idxBulletId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
				int idxBulletName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
				int idxCount = cursor.getColumnIndex("count");

				do {
					int id = cursor.getInt(idxId);
					String path = cursor.getString(idxPath);//这个_data结果是本地文件URI
					long bulletId = cursor.getLong(idxBulletId);
					String bulletName = cursor.getString(idxBulletName);
					int count = cursor.getInt(idxCount);

					AlbumItem albumItem = new AlbumItem();
					albumItem.setId(id);
					mLastImagePath = path;
					albumItem.setmImagePath(path);
					albumItem.setmBulletId(bulletId);
					albumItem.setmBulletName(bulletName);
					albumItem.setmCount(count);
					lstResult.add(albumItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// A read failure is logged, and the rows built so far are still returned.
			LogUtil.e(e.getMessage());
		} finally {
			if(cursor!=null)
				cursor.close();
		}

		return lstResult;
	}
	
	/**
	 * 获取全部图片数量
	 */
	public int getCount(Activity activity) {
		int nResult = 0;
		Cursor cursor = null;
		try {
			ContentResolver cr = activity.getContentResolver();
			// With no selection the aggregate gives a single row holding the total. The loop keeps
			// the last value read, and 0 is returned when the cursor is null or empty or a read
			// throws.
			String[] projection = new String[] { "COUNT(1) AS count" };
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int idxCount = cursor.getColumnIndex("count");

				do {
					nResult = cursor.getInt(idxCount);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			if(cursor!=null)
				cursor.close();
		}

		return nResult;
	}

	@Override
	protected void init() {
		super.init();
		if(getIntent()!=null){
			isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK", true);
			maxImages = getIntent().getIntExtra("MAX_IMAGE", 9);
		}
	}

	@Override
	public void initDatas() {
		List<AlbumItem> tmps = new ArrayList<AlbumItem>();
		List<AlbumItem> lists = getAlbums(AlbumActivity.this);
		if(lists!=null && lists.size()>0){
			tmps.addAll(lists);
		}
		
		// The "all" row uses id 0 and bucket id 0. For example, 8 images split 5 and 3 over two
		// buckets give the list [all 8, bucket 5, bucket 3], with the buckets in query order.
		AlbumItem item = new AlbumItem();
		item.setId(0);
		item.setmBulletName(getString(R.string.components_album_all_tip));
		item.setmBulletId(0);
		item.setmCount(getCount(this));
		if(!StringUtil.isBlank(mLastImagePath))
		item.setmImagePath(mLastImagePath);
		tmps.add(0, item);

		mAdapter.update(tmps);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_activity_album);
	}

	@Override
	protected void initTop() {
        showTitle(R.string.components_album_title);
        showRight(R.string.common_cancel);
        setOnRightListener(this);
	}

	@Override
	public void initViews() {
		mListView = (ListView) findViewById(R.id.cp_list);
		mAdapter = new AlbumAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row 0 is the "all" entry, so the picker receives bucket id 0 for it.
				AlbumItem albumItem = (AlbumItem) mAdapter.getItem(position);

				if (albumItem != null) {
					IntentManager.goPictureComponentsActivity(AlbumActivity.this, 
							albumItem.getmBulletId(),isMutiCheck,maxImages,REQUEST_PICTURE_CHOOSE_CODE);
				}
			}
		});

        // Runs only after the adapter exists, because initDatas calls mAdapter.update.
        initDatas();
	}
	
	public void onClose(View view) {
		finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_PICTURE_CHOOSE_CODE:

            // Only a successful pick with a non-null intent is forwarded and closes this screen;
            // otherwise the album list stays open.
            if (resultCode == RESULT_OK) {

				Intent intent = null;
				if(data!=null){
					intent = data;
				}
				if (intent != null) {
					setResult(RESULT_OK, intent);
	                finish();
                }
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onRight() {
		// Closes without calling setResult, so the caller sees RESULT_CANCELED unless a result was
		// set earlier.
		finish();		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Sets the cancelled result after the default back handling has run.
		setResult(RESULT_CANCELED);
	}
}
