/*
 * Shows the device's image buckets from the media store, each with its image count, under a
 * leading "all images" row whose count is the total and whose cover is the final path read. init
 * reads the multi-select flag and image limit from the launch intent, and initViews attaches the
 * adapter before initDatas queries and fills it. Tapping a row opens the IM picture picker for
 * that bucket id, and a successful pick's intent is returned unchanged as this activity's result.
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

public class IMAlbumActivity extends BaseTopActivity implements OnRightSwipeListener {
	
	/**
	 * The request code used to start the IM picker; onActivityResult forwards only results that
	 * carry it.
	 */
	private static final int REQUEST_PICTURE_CHOOSE_CODE 		=512;
	
	private ListView       mListView;
	
	AlbumAdapter           mAdapter;
	
	/**
	 * getAlbums rewrites this on every row, so it keeps the last row's path, or null if nothing
	 * was read. initDatas shows it as the "all" row's cover.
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
		// Since the provider wraps the selection in parentheses, this closes it after an
		// always-true test and appends GROUP BY bucket id. COUNT(1) then counts the images in each
		// bucket.
		String selection = "0" + "==0" + ") GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		// The query is outside the try, so only exceptions during reading are caught and logged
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
			// The items built before a read failure are still returned.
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
			String[] projection = new String[] { "COUNT(1) AS count" };
			// The ungrouped aggregate yields one row with the total. The loop keeps its last
			// value, and 0 is returned when the cursor is null or empty or a read throws.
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
		// getAlbums must run first, since it fills mLastImagePath for the "all" row.
		List<AlbumItem> tmps = new ArrayList<AlbumItem>();
		List<AlbumItem> lists = getAlbums(IMAlbumActivity.this);
		if(lists!=null && lists.size()>0){
			tmps.addAll(lists);
		}
		
		// The "all" row gets id 0 and bucket id 0 and goes to index 0. For example, 7 images in
		// buckets of 4 and 3 give [all 7, bucket 4, bucket 3], with the buckets in query order.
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

				// The "all" row sits at position 0, so the picker gets bucket id 0 for it.
				AlbumItem albumItem = (AlbumItem) mAdapter.getItem(position);

				if (albumItem != null) {
					IntentManager.goIMPictureComponentsActivity(IMAlbumActivity.this, 
							albumItem.getmBulletId(),isMutiCheck,maxImages,REQUEST_PICTURE_CHOOSE_CODE);
				}
			}
		});

        // Runs after the adapter is created, because initDatas calls mAdapter.update.
        initDatas();
	}
	
	public void onClose(View view) {
		finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_PICTURE_CHOOSE_CODE:

            // A successful pick with a non-null intent is forwarded and closes this screen;
            // anything else keeps the album list open.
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
		// No result is set here, so the caller sees RESULT_CANCELED unless one was set earlier.
		finish();		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Sets the cancelled result after the default back handling has run.
		setResult(RESULT_CANCELED);
	}
}
