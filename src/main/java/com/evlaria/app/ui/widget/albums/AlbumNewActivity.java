/*
 * Reads the multi-select flag and image limit from the launch intent in init, and hands them,
 * unchanged, to the picker together with the chosen bucket id. initViews must create the adapter
 * before initDatas runs, since initDatas fills it. initDatas also depends on getAlbums running
 * first, because getAlbums leaves the last read image path in a field that becomes the "all" row's
 * cover. Results from the picker return through onActivityResult, keyed by the album-choice
 * request code.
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

/**
 * Album list with an "all images" entry first, using AlbumAdapter and a recoloured top bar. A
 * picked album opens the new picture picker, and its result is passed back to this activity's
 * caller.
 */
public class AlbumNewActivity extends BaseTopActivity implements OnRightSwipeListener {
	
	/**
	 * Four consecutive request codes run from 0x200 (512) through 515. This file uses only the
	 * album-choice code, 513, both to start the picker and to match its result.
	 */
	public final static int REQUEST_TAKE_PICTURE_CODE 				=0x200;
	
	public final static int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE 	= REQUEST_TAKE_PICTURE_CODE+1;
		
	public final static int REQUEST_PROCESS_IMAGE_FILTER_CODE 		= REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE+1;
	
	public final static int REQUEST_PROCESS_IMAGE_CROP_CODE 		= REQUEST_PROCESS_IMAGE_FILTER_CODE+1;
	
	private ListView 	   mListView;
	
	AlbumAdapter        mAdapter;
	
	/**
	 * Overwritten by getAlbums on each row, so it holds the path from the final bucket row read,
	 * or null when the query returned nothing. It supplies the "all" row's cover.
	 */
	private String         mLastImagePath = null;
	
	boolean 			   isMutiCheck 		 = true;
	
	int 				   maxImages   		 = 9;
	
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
		// The provider wraps the selection in parentheses. Closing one after the always-true test
		// and appending GROUP BY therefore groups rows by bucket id, and COUNT(1) becomes each
		// bucket's image count.
		String selection = "0" + "==0" + ") GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
		// Orders the grouped rows, which also decides whose path ends up in mLastImagePath.
		String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		// Only exceptions raised while reading rows are caught, because this query call is outside
		// the try.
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
			// A failure part-way is logged, and the items already built are returned; the cursor
			// is still closed in finally.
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
			// Without a selection or grouping, the aggregate returns one row with the total image
			// count. The loop keeps the last value, and 0 remains when the cursor is null or empty
			// or a read throws.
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
			// Absent extras fall back to multi-select on and a limit of 9.
			isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK", true);
			maxImages = getIntent().getIntExtra("MAX_IMAGE", 9);
		}
	}

	@Override
	public void initDatas() {
		// getAlbums runs before the "all" row is built, since only it fills mLastImagePath.
		List<AlbumItem> tmps = new ArrayList<AlbumItem>();
		List<AlbumItem> lists = getAlbums(AlbumNewActivity.this);
		if(lists!=null && lists.size()>0){
			tmps.addAll(lists);
		}
		
		// The synthetic "all" row uses id 0 and bucket id 0 and is inserted at index 0. For
		// example, buckets of 4 and 2 images out of 6 give [all 6, bucket 4, bucket 2], with the
		// buckets in query order.
		AlbumItem item = new AlbumItem();
		item.setId(0);
		item.setmBulletName(getString(R.string.components_album_all_tip));
		item.setmBulletId(0);
		item.setmCount(getCount(this));
		// A blank path leaves the "all" row without a cover.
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
        // The title and right-button text share one colour, and the top bar and right button share
        // one background colour.
        setTitleColor(getResources().getColor(R.color.common_topbar_color));
        setTopBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        showRight(R.string.common_cancel);
        setRightBackground(getResources().getColor(R.color.product_detail_comment_edittext_bg));
        setRightTextColor(getResources().getColor(R.color.common_topbar_color));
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

				// Position 0 is the "all" row, so its bucket id 0 is what the picker gets.
				AlbumItem albumItem = (AlbumItem) mAdapter.getItem(position);

				if (albumItem != null) {
					IntentManager.goPictureComponentsNewActivity(AlbumNewActivity.this, 
							albumItem.getmBulletId(),isMutiCheck,maxImages,REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
				}
			}
		});

        // Called last, because the adapter must already exist and be attached when initDatas
        // updates it.
        initDatas();
	}
	
	public void onClose(View view) {
		finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
		case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE: {

            // Only RESULT_OK with a non-null intent is passed back and closes this screen; a
            // cancelled pick returns the user to the album list.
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
        }
        default:
            // Request codes other than 513 go to the base activity.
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
		// Finishes without setting a result, so the caller receives RESULT_CANCELED unless one was
		// set before.
		finish();		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Sets the cancelled result after the default back handling has run.
		setResult(RESULT_CANCELED);
	}
}
