/*
 * Lists the device's image albums with an "all images" row on top, and passes the caller's picture
 * choice back. init reads the MUTI_CHECK and MAX_IMAGE extras, and initViews sets up the list and
 * then calls initDatas. initDatas asks MediaStore for one row per bucket, then puts a header row
 * before them that uses bucket id 0 and the total image count. Tapping a row opens the picture
 * chooser for that bucket. A RESULT_OK result with data is forwarded to this activity's caller,
 * and this activity then finishes.
 */
package com.torbeno.android.evlaria.ui.widget.albums;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.albums.adapter.AlbumAdapter;
import com.torbeno.android.evlaria.ui.widget.albums.domain.AlbumItem;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseTopActivity implements BaseTopActivity.OnRightListener {

	/**
	 * onActivityResult matches this request code to forward the picture chooser's result to this
	 * activity's caller.
	 */
	private static final int REQUEST_PICTURE_CHOOSE_CODE = 0x200;

	private ListView mListView;
	private AlbumAdapter mAdapter;
	private String mLastImagePath = null;
	/**
	 * These defaults apply when the launching intent leaves out MUTI_CHECK or MAX_IMAGE, and both
	 * values go unchanged to the chooser for every album tapped.
	 */
	private boolean isMutiCheck = true;
	private int maxImages = PictureActivity.MAX_FILES;

	@Override
	protected void init() {
		super.init();
		if (getIntent() != null) {
			isMutiCheck = getIntent().getBooleanExtra("MUTI_CHECK", true);
			maxImages = getIntent().getIntExtra("MAX_IMAGE",PictureActivity.MAX_FILES);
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

	@Override
	protected void initLayout() {
		setContentView(R.layout.components_activity_album);
	}

	@Override
	public void initViews() {
		mListView = (ListView)findViewById(R.id.cp_list);
		mAdapter = new AlbumAdapter(AlbumActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
				// The header row at position 0 carries bucket id 0, so tapping it passes 0, which
				// stands for all images, and any other row passes its own bucket id.
				AlbumItem it = (AlbumItem) mAdapter.getItem(pos);
				if (it != null) {
					IntentManager.goPictureComponentsActivity(AlbumActivity.this, 
							it.getmBulletId(),isMutiCheck,maxImages,REQUEST_PICTURE_CHOOSE_CODE);
				}
			}
		});
		initDatas();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void initDatas() {
		List<AlbumItem> list = new ArrayList<AlbumItem>();
		// getAlbums must run before the header is built, because it is what fills mLastImagePath.
		List<AlbumItem> al = getAlbums(this);
		if (al != null && al.size() > 0) {
			list.addAll(al);
		}
		AlbumItem head = new AlbumItem();
		head.setId(0);
		head.setmBulletName(getString(R.string.components_album_all_tip));
		head.setmBulletId(0);
		// The header shows the total of all images from a separate COUNT query, not the sum of the
		// bucket counts.
		head.setmCount(getCount(this));
		// mLastImagePath stays null when no bucket row was read, so the header is then left
		// without a cover path.
		if (!StringUtil.isBlank(mLastImagePath)) {
			head.setmImagePath(mLastImagePath);
		}
		list.add(0, head);
		mAdapter.update(list);
	}
	
	public int getCount(Activity context) {
		int count = 0;
		Cursor cur = null;
		try {
			ContentResolver cr = context.getContentResolver();
			// An aggregate column with no GROUP BY gives a single row that holds the number of
			// external images.
			String[] columns = new String[] { "COUNT(1) AS count" };
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
			if (cur != null && cur.moveToFirst()) {
				// 获取指定列的索引
				int ccount = cur.getColumnIndex("count");
				// Each row overwrites count, so the result is the last row's value, which here is
				// the single aggregate row; count stays 0 if the query returns nothing or throws.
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

	public List<AlbumItem> getAlbums(Activity context) {
		List<AlbumItem> galleryList = new ArrayList<AlbumItem>();
		ContentResolver cr = context.getContentResolver();
		String[] columns = { Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, "COUNT(1) AS count" };
		// The resolver wraps the selection in parentheses, so this text closes the WHERE clause
		// and adds GROUP BY bucket_id, which gives one row per bucket with its image count.
		String selection = "0==0) GROUP BY (bucket_id";
		String sortOrder = Media.DATE_MODIFIED + " DESC";

		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, columns, selection, null, sortOrder);
		try {
			if (cur != null && cur.moveToFirst()) {
				// 获取指定列的索引
				int id_column = cur.getColumnIndex(Media._ID);
				int image_id_column = cur.getColumnIndex(Media.DATA);
				int bucket_id_column = cur.getColumnIndex(Media.BUCKET_ID);
				int bucket_name_column = cur.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				int count_column = cur.getColumnIndex("count");

				do {
					// 获取图片的相关信息
					int id = cur.getInt(id_column);
					String image_path = cur.getString(image_id_column);
					long bucket_id = cur.getLong(bucket_id_column);
					String bucket_name = cur.getString(bucket_name_column);
					int count = cur.getInt(count_column);
					AlbumItem item = new AlbumItem();
					item.setId(id);
					// This is overwritten on every row, so it ends up holding the path from the
					// last bucket row read.
					mLastImagePath = image_path;
					item.setmImagePath(image_path);
					item.setmBulletId(bucket_id);
					item.setmBulletName(bucket_name);
					item.setmCount(count);
					galleryList.add(item);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// If the cursor is null, empty or throws, the list comes back empty and the screen shows
		// only the header.
		return galleryList;
	}

	public void onClose(View view) {
		finish();
	}

	@Override
	protected void initTop() {
		this.showTitle(R.string.components_album_title);
		this.showRight(R.string.common_cancel);
		this.setOnRightListener(this);
	}

	@Override
	public void onRight() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_PICTURE_CHOOSE_CODE:
			// Only a RESULT_OK that carries data is forwarded, and any other result leaves the
			// album list open.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					setResult(RESULT_OK,data);
					finish();
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
