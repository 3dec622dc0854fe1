/*
 * Offers two ways to get pictures: taking a photo into a fixed temporary file, or picking from the
 * album with cropping and a picture limit. Each button closes the dialog before handing off to
 * IntentManager with the host activity and its own request code.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseDialog;

import java.io.File;

public class ChoosePicDialog extends BaseDialog{
	
	Activity activity;
	/**
	 * Always true here, because no method changes it.
	 */
	boolean crop = true;
	/**
	 * The limit passed to the album picker; it is 5 unless setMaxCount is called before the album
	 * button is tapped.
	 */
	int maxCount = 5;
	
	public ChoosePicDialog(Activity activity, int windowStyle) {
		super(activity, windowStyle);
		this.activity = activity;
	}
	
	/**
	 * Every call resolves to the same file name, so a new photo replaces the previous temporary
	 * one. The directory is created before the Uri is built.
	 */
	final Uri getTempUri(){
		File file = new File(StorageUtil.getFilePath(activity, "take_picture_temp_file.jpg"));
		StorageUtil.createFileDir(activity, "take_picture_temp_file.jpg");
		Uri uri = Uri.fromFile(file);
		return uri;
	}
	
	public void setMaxCount(int maxCount){
		this.maxCount = maxCount;
	}
	

	@Override
	protected void initLayouts() {
		setContentView(R.layout.dialog_choose_pic);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.choose_pic_id_take).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				// The two launches pass different codes, 512 here and 513 for the album.
				IntentManager.goTakePicture(activity, getTempUri(), 512);
			}
		});
		
		findViewById(R.id.choose_pic_id_album).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				IntentManager.goPictureAlbumComponentsNewActivity(activity, crop,maxCount,513);
			}
		});
	}
}
