/*
 * Shows a swipeable pager of the picture paths passed in the "list" extra, starting at "position",
 * and lets the user replace or remove the current picture before returning the edited list. A page
 * change listener and the remove handler keep the "n of total" label in step with mDataList.
 * Replacement pictures arrive through onActivityResult, either from the camera temp file or from
 * an album result, and overwrite the entry at the pager's current item. getPicture copies
 * mDataList into the "datas" result extra and finishes.
 */
package com.evlaria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.ui.adapter.PictureWatchAdapter;
import com.evlaria.app.ui.base.BaseFullActvity;
import com.evlaria.app.ui.base.OnRetryActionListener;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.utils.BitmapUtils;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleasePictureWatchActivity extends BaseFullActvity implements View.OnClickListener{

	private JazzyViewPager mJvpPager;
	/**
	 * The adapter is given this same list, so edits here followed by notifyDataSetChanged show up
	 * in the pager.
	 */
	List<String> mDataList;
	private ImageView mIVback;
	TextView mTVcurrent;
	private TextView mTVchange;
	private TextView mTVremove;
	private int mCurrentPosition;
	private PictureWatchAdapter mAdapter;
	//拍照上传相关信息
	private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";
	public static final int REQUEST_TAKE_PICTURE_CODE = 0x200;
	public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 0x201;
	public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 0x202;
	public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 0x203;
	
	@Override
	protected void init() {
		super.init();
		// mDataList is used without a null check in initViews, so the caller must supply the
		// "list" extra.
		mDataList = this.getIntent().getStringArrayListExtra("list");
		mCurrentPosition = this.getIntent().getIntExtra("position",0);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_release_picture_watch);
	}

	@Override
	protected void initViews() {
		mJvpPager = (JazzyViewPager) findViewById(R.id.topic_detail_id_image_pager);
		mIVback = (ImageView) findViewById(R.id.picture_watch_back);
		mTVcurrent = (TextView) findViewById(R.id.picture_watch_current_item);
		mTVchange = (TextView)findViewById(R.id.picture_watch_change);
		mTVremove = (TextView)findViewById(R.id.picture_watch_remove);
		// The label is 1-based: position 0 of a 3-item list is shown as 1 and 3 through the format
		// string.
		mTVcurrent.setText(getString(R.string.product_spec_pic_watch_num, mCurrentPosition+1, mDataList.size()));
		mIVback.setOnClickListener(this);
		mTVchange.setOnClickListener(this);
		mTVremove.setOnClickListener(this);
		
		mAdapter = new PictureWatchAdapter(this, mDataList, mJvpPager);
		
		mJvpPager.setAdapter(mAdapter);
		mJvpPager.setCurrentItem(mCurrentPosition);
		mJvpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mTVcurrent.setText(getString(R.string.product_spec_pic_watch_num, position+1, mDataList.size()));
			}
			@Override
			public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}// end onPageScrollStateChanged
		});
	}
	 @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	 
	/**
	 * Builds a URI for a fixed file name, so every capture reuses the same temp file; its
	 * directory is created before the URI is returned.
	 */
	private Uri getImageURI() {
		File file = new File(StorageUtil.getFilePath(this, FILE_TAKE_PICTURE_NAME));
		StorageUtil.createFileDir(this, FILE_TAKE_PICTURE_NAME);
		return Uri.fromFile(file);
	}
	private String getImgPath(String url){
		String result = null;
		if(StringUtil.isBlank(url)){
		    result = null;
		}else if(url.startsWith("http://") || url.startsWith("file://")){
		    result = url;
		}else{
		    result = "file://"+url;
		}
		return result;
	}
	@SuppressWarnings("unchecked")
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		   case REQUEST_TAKE_PICTURE_CODE:
			    // The capture is read from the fixed temp file rather than from data, so the
			    // camera is expected to have written the picture there.
			    String path = this.getImageURI().getPath();
			    if(StringUtil.isNotBlank(path) && resultCode == Activity.RESULT_OK){
			    	String tempfile = StorageUtil.createFilePath(this, System.currentTimeMillis()+".jpg");
			    	int[] atts = BitmapUtils.getImageInfo(path);
			    	int degree = BitmapUtils.getBitmapDegree(path);
			    	LogUtil.d("------> picture.index.from.takepicture width="+atts[0]+",height="+atts[1]+",size="+atts[2]+",degree"+degree);
			    	// atts[2] is the value logged as size; above 524288 the picture is
			    	// recompressed as JPEG with that limit, otherwise it is copied to a new
			    	// timestamped file, falling back to the original path if the copy fails.
			    	if(atts[2] > 524288L){
			    		tempfile = BitmapUtils.compressImage(
								this,
								path,
								Bitmap.CompressFormat.JPEG,
								524288);
			    	}else{
			    		if(!FileUtil.copyFile(path, tempfile)){
			    			tempfile = path;
			    		}
			    	}
			    	if(StringUtil.isNotBlank(tempfile)){
			    			if(StringUtil.isNotBlank(tempfile)){
			    				// Replaces the picture on the page shown now, which may differ
			    				// from the start position.
			    				mDataList.set(mJvpPager.getCurrentItem(), getImgPath(tempfile));
			    				mAdapter.notifyDataSetChanged();
			    			}
			    			// Deletes the temp capture once a separate file holds the picture, so
			    			// the next capture starts without a leftover file.
			    			if(!path.equals(tempfile)){
			    				FileUtil.deleteFile(path);
			    			}
			    			int[] atts2 = BitmapUtils.getImageInfo(tempfile);
			    			LogUtil.d("------> picture.index.from.takepicture width="+atts2[0]+",height="+atts2[1]+",size="+atts2[2]);
			    	}
			    }
			break;
		case REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE:
			if (resultCode == Activity.RESULT_OK && null != data) {
				ArrayList<String> list = data.getStringArrayListExtra("datas");
				// Only the first returned path is used.
				mDataList.set(mJvpPager.getCurrentItem(), getImgPath(list.get(0)));
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setOnRetryListener(new OnRetryActionListener(){

			@Override
			public void onRetry() {
			}});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.picture_watch_back:
				getPicture();
			break;
			case R.id.picture_watch_change:
				ChoosePicDialog dialog = new ChoosePicDialog(ReleasePictureWatchActivity.this, R.style.common_dialog_style);
                dialog.setMaxCount(1);
                dialog.show();
				break;
			case R.id.picture_watch_remove:
				// At least one picture is always kept: with one left, removal is refused and a
				// toast is shown instead.
				if(mDataList.size()>1){
					int index = mJvpPager.getCurrentItem();
					mDataList.remove(index);
					mAdapter.notifyDataSetChanged();
				}else{
					EvlaRiaUtil.toast(ReleasePictureWatchActivity.this, "最少保留一张图片");
				}
				// Recomputed after removal because the pager may now show a different index and
				// the total has dropped.
				mTVcurrent.setText(getString(R.string.product_spec_pic_watch_num, mJvpPager.getCurrentItem()+1, mDataList.size()));
				break;
			default:
				break;
		}
	}
	
	/**
	 * 返回选择的图片url
	 */
	public void getPicture(){
	    // A fresh copy of the list is sent back as the result.
	    ArrayList<String> list = new ArrayList<String>();
	    for(String url : mDataList){
	    	list.add(url);
	    }
		Intent intent = new Intent();
		intent.putStringArrayListExtra("datas", list);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// getPicture sets the result and calls finish before the default back handling runs.
		getPicture();
		super.onBackPressed();
	}
	
}
