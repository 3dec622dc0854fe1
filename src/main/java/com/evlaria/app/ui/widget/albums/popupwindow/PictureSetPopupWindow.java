/*
 * Popup offering three choices over a caller-supplied content view: take a photo, pick album
 * images, or cancel. The constructor finds the three text views, then wires their clicks, and each
 * handler dismisses the popup first. The photo and album choices hand off to IntentManager with
 * the host activity and a request code, so their results return to that activity.
 */
package com.evlaria.app.ui.widget.albums.popupwindow;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.StorageUtil;
import com.evlaria.app.R;
import com.evlaria.app.system.global.IntentManager;

import java.io.File;

public class PictureSetPopupWindow extends PopupWindow {

	private static final String FILE_TAKE_PICTURE_NAME = "take_picture_temp_file.jpg";
	/**
	 * Request codes the host activity can match in its result callback; the click handlers below
	 * pass the first two.
	 */
	public static final int REQUEST_TAKE_PICTURE_CODE = 512;
	public static final int REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE = 513;
	public static final int REQUEST_PROCESS_IMAGE_FILTER_CODE = 514;
	public static final int REQUEST_PROCESS_IMAGE_CROP_CODE = 515;

	/**
	 * Both values are read only when the album option is clicked, so setMutiCheck and setMaxImages
	 * affect later clicks.
	 */
	boolean isMutiCheck = true;
	int maxImages = 5;

	private TextView mTakePhoto;
	private TextView mSelectPhoto;
	private TextView mCancel;
	private View contentView;
	private int mAspectRatioX = 1;
	private int mAspectRatioY = 1;

	Activity mAct;

	public PictureSetPopupWindow(Activity mAct, View contentView, int layoutParamsWidth, int layoutParamsHeight) {
		super(contentView, layoutParamsWidth, layoutParamsHeight);
		this.mAct = mAct;
		this.contentView = contentView;
		setFocusable(true);
		setAnimationStyle(R.style.pic_popwindow_anim_style);
		// initView must run first, because initListenser sets listeners on the views it finds.
		initView();
		initListenser();
	}

	final Uri getImageURI() {
		// The file name is fixed, so every photo targets the same temp file; its directory is
		// created before the Uri is returned.
		File mTempFile = new File(StorageUtil.getFilePath(mAct, FILE_TAKE_PICTURE_NAME));
		StorageUtil.createFileDir(mAct, FILE_TAKE_PICTURE_NAME);
		return Uri.fromFile(mTempFile);
	}

	public void initListenser() {
		mTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				IntentManager.goTakePicture(mAct,getImageURI(),REQUEST_TAKE_PICTURE_CODE);
			}
		});
		mSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				IntentManager.goPictureAlbumComponentsNewActivity(mAct,isMutiCheck,maxImages,REQUEST_CHOOSE_IMAGE_FROM_ALBUM_CODE);
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void initView() {
		mTakePhoto = (TextView) contentView.findViewById(R.id.picture_index_take_picture_tv);
		mSelectPhoto = (TextView) contentView.findViewById(R.id.picture_index_from_album_tv);
		mCancel = (TextView) contentView.findViewById(R.id.picture_index_cancal_tv);
	}

	public void setMaxImages(int maxImages) {
		this.maxImages = maxImages;
	}

	public void setMutiCheck(boolean isMutiCheck) {
		this.isMutiCheck = isMutiCheck;
	}

}
