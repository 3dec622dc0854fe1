/*
 * Shows the current user's profile fields and sends each tapped row to its own editing screen.
 * onResume refills nickname, sex, description and bound phone from the global user each time, so
 * changes made in those screens show on return; with no user it leaves the fields untouched. A
 * newly picked avatar comes back as an image path. It is scaled, saved as a fresh JPEG, shown at
 * once and uploaded, and the temporary files are deleted along the way.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ImageUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.enums.EUserType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.widget.RoundImageView;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.evlaria.app.R;

public class UserEditActivity extends BaseTopActivity implements View.OnClickListener {
	/**
	 * Request code passed to the picture screen when the avatar is tapped.
	 */
	private static final int REQUEST_PICTURE_INDEX_CODE = 0x0200;

	private TextView		mTvNick, mTvSex, mTvSign, mTvPhone;
	private RoundImageView	mIvAvatar;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化头部
	 */
	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.user_edit_title);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_edit);
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		mIvAvatar = (RoundImageView) this.findViewById(R.id.user_edit_id_avatar);
		mTvNick = (TextView) this.findViewById(R.id.user_edit_id_nick);
		mTvSex = (TextView) this.findViewById(R.id.user_edit_id_sex);
		mTvSign = (TextView) this.findViewById(R.id.user_edit_id_sign);
		mTvPhone = (TextView) this.findViewById(R.id.user_edit_id_phone);

		if (AustriaApplication.mUser != null) {
			// The avatar is loaded here rather than in onResume. After that, only onActivityResult
			// changes it.
			AustriaApplication.mImageLoader.displayImage(AustriaApplication.mUser.getAvaPath(),
																									 mIvAvatar,
																									 AustriaApplication.mImageAvatarDefaultOptions,
																									 new XQImageLoadingListener(this));
		}
		mIvAvatar.setOnClickListener(this);
		this.findViewById(R.id.user_edit_id_nick_root).setOnClickListener(this);
		this.findViewById(R.id.user_edit_id_sex_root).setOnClickListener(this);
		this.findViewById(R.id.user_edit_id_sign_root).setOnClickListener(this);
		this.findViewById(R.id.user_edit_id_addr_root).setOnClickListener(this);
		this.findViewById(R.id.user_edit_id_phone_root).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AustriaApplication.mUser == null) {
			return;
		}
		mTvNick.setText(AustriaApplication.mUser.getNick());
		// Sex value 2 shows female; any other value shows male.
		if (AustriaApplication.mUser.getSex() == 2) {
			mTvSex.setText(R.string.common_female);
		} else {
			mTvSex.setText(R.string.common_male);
		}
		mTvSign.setText(AustriaApplication.mUser.getDescription());

		// The phone row is shown only while a bound phone is stored, which also hides it after an
		// unbind clears the number.
		if (StringUtil.isNotBlank(AustriaApplication.mUser.getBindPhone())) {
			this.findViewById(R.id.user_edit_id_phone_root).setVisibility(View.VISIBLE);
			mTvPhone.setText(AustriaApplication.mUser.getBindPhone());
		} else {
			this.findViewById(R.id.user_edit_id_phone_root).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first. Ids not listed below do nothing more here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.user_edit_id_avatar:// 用户头像
				IntentManager.goPictureIndexActivity(this, 1, 1, 1, REQUEST_PICTURE_INDEX_CODE);
				break;
			case R.id.user_edit_id_nick_root:// 用户昵称
				IntentManager.goUserNickActivity(this);
				break;
			case R.id.user_edit_id_sex_root:// 用户性别
				IntentManager.goUserSexActivity(this);
				break;
			case R.id.user_edit_id_sign_root:// 描述
				IntentManager.goUserSignActivity(this);
				break;
			case R.id.user_edit_id_addr_root:// 收货地址列表
				IntentManager.goReceiveAddressActivity(this);
				break;
			case R.id.user_edit_id_phone_root:// 手机号
				// Unbinding opens only for EVLARIA-type accounts with a bound phone. Other taps on
				// the row do nothing.
				if (AustriaApplication.mUser.getUserType() == EUserType.EVLARIA.getType() && StringUtil.isNotBlank(AustriaApplication.mUser.getBindPhone())) {
					IntentManager.goUnbindPhoneActivity(this, AustriaApplication.mUser.getBindPhone());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries data is handled, so a cancelled pick changes nothing.
		if (resultCode == RESULT_OK && data != null) {// 图片编辑
			String imgPath = data.getStringExtra("imgurl");
			// A path that cannot be decoded gives null and is ignored, leaving the old avatar
			// shown.
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			if (bitmap != null) {
				// The picked file is deleted once decoded, since the bitmap is now held in memory.
				if (FileUtil.deleteFile(imgPath)) LogUtil.d("-----> delete user photofilter img");
				// The scaled bitmap is both displayed and saved for upload.
				bitmap = AustriaUtil.scaleBitmap(bitmap, 140, 140);
				mIvAvatar.setImageBitmap(bitmap);
				// Names the upload copy after the current time in milliseconds, placed in the
				// app's storage path. uploadAvatar deletes it when the request ends.
				String fileName = System.currentTimeMillis() + ".jpg";
				String curFile = StorageUtil.createFilePath(this, fileName);
				ImageUtil.saveBitmap(bitmap, curFile, Bitmap.CompressFormat.JPEG);
				uploadAvatar(curFile);
			}
		}
	}

	private void uploadAvatar(final String filePath) {
		// The new avatar is already shown locally, so a failed upload only shows a toast and
		// leaves the view as it is.
		AustriaApplication.mAustriaFuture.uploadAvatar(AustriaApplication.mUser.getUserId(), filePath, new AustriaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				onFinish();
				AustriaUtil.toast(UserEditActivity.this, R.string.user_edit_upload_avatar_success);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				onFinish();
				AustriaUtil.toast(UserEditActivity.this, R.string.user_edit_upload_avatar_failure);
			}

			// Called on both complete and exception, so the saved JPEG is removed whatever the
			// upload's outcome.
			private void onFinish() {
				if (FileUtil.deleteFile(filePath)) {
					LogUtil.d("-----> delete user avater img");
				}
			}
		});
	}
}
