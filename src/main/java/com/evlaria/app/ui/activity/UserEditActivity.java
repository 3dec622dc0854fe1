/*
 * Shows and edits the signed-in user's profile, reading every displayed value from the shared
 * EvlaRiaApplication.mUser object. initViews binds the rows, loads the avatar and background
 * images and builds the birthday picker data through initDays. onResume refills the text rows,
 * sets which rows are visible and registers three broadcast actions, which onReceive handles by
 * refreshing the phone and password rows. onClick either opens other screens through
 * IntentManager, opens a picture or background dialog, or shows a year/month/day picker whose
 * choice is sent to the server with modifyUser. Images returned to onActivityResult under three
 * request codes all end in uploadAvatar.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DateUtil;
import com.torbeno.android.sdk.utils.FileUtil;
import com.torbeno.android.sdk.utils.ImageUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.LogUtil;
import com.torbeno.android.sdk.utils.StorageUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.ChoosePicDialog;
import com.evlaria.app.ui.dialog.UserBgSettingDialog;
import com.evlaria.app.ui.widget.FlowLayout;
import com.evlaria.app.ui.widget.RoundImageView;
import com.evlaria.app.ui.widget.timepicker.CharacterPickerWindow;
import com.evlaria.app.ui.widget.timepicker.OptionsWindowHelper;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @category 编辑个人资料
 */
@SuppressWarnings("deprecation")
public class UserEditActivity extends BaseTopActivity implements View.OnClickListener {

	/**
	 * Request code matched in onActivityResult for a result that carries a processed image path in
	 * the "imgurl" extra.
	 */
	private static final int REQUEST_PICTURE_INDEX_CODE = 0x300;

	/**
	 * Package-private rather than private; besides showing the avatar it is the anchor view the
	 * birthday picker window is shown against.
	 */
	RoundImageView mIvAvatar;
	private TextView mTvNick;
	private TextView mTvSex;
	private TextView mTvSign;
	private TextView mTvPhone;
	private TextView mTvPassword;
	private TextView mTvEmail;
	private TextView mTvPersonality;
	private FlowLayout mFlPersonalitys;
	TextView mTvBirth;
	private ImageView mIvSmallUserBg;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_user_edit);
	}

	@Override
	protected void initTop() {
		showLeft(R.drawable.common_back_arrow);
		showTitle(R.string.user_edit_title);
	}

	@Override
	protected void initViews() {
		mIvAvatar = (RoundImageView) this.findViewById(R.id.user_edit_id_avatar);
		mTvNick = (TextView) this.findViewById(R.id.user_edit_id_nick);
		mTvSex = (TextView) this.findViewById(R.id.user_edit_id_sex);
		mTvSign = (TextView) this.findViewById(R.id.user_edit_id_sign);
		mTvPhone = (TextView) this.findViewById(R.id.user_edit_id_phone);
		mTvPassword = (TextView) this.findViewById(R.id.user_edit_id_password);
		mTvEmail = (TextView) this.findViewById(R.id.user_edit_id_email);
		mTvBirth = (TextView) this.findViewById(R.id.user_edit_id_birth);
		mTvPersonality = (TextView) this.findViewById(R.id.user_edit_id_personality);
		mFlPersonalitys = (FlowLayout) this.findViewById(R.id.user_edit_id_personalitys);
		mIvSmallUserBg = (ImageView) this.findViewById(R.id.user_edit_id_bgimg_small);
		
		// Both images load only when a user object exists; with no user the views keep whatever
		// the layout gives them.
		if (null != EvlaRiaApplication.mUser) {
			EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaApplication.mUser.getAvaPath(), mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(this));
			EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaApplication.mUser.getBgImg(), mIvSmallUserBg, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(this));
		}
		
		mIvAvatar.setOnClickListener(this);
		findViewById(R.id.user_edit_id_nick_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_sex_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_sign_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_phone_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_email_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_password_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_other_account_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_avatar_container).setOnClickListener(this);
		findViewById(R.id.user_edit_id_receive_goods_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_birth_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_bgimg_root).setOnClickListener(this);
		findViewById(R.id.user_edit_id_personality_root).setOnClickListener(this);
		// The picker lists must exist before the birth row is tapped, because onClick hands
		// mYears, mMonths and mDays straight to the picker.
		initDays();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PICTURE_INDEX_CODE:
			// A cancelled result or a missing intent leaves the avatar unchanged and uploads
			// nothing.
			if (resultCode == RESULT_OK && data != null) {

				String imgurl = data.getStringExtra("imgurl");
				Bitmap bm = BitmapFactory.decodeFile(imgurl);
				if (bm != null) {
					// The source file is deleted only after it decoded into a bitmap, so a file
					// that fails to decode is left on disk.
					if (FileUtil.deleteFile(imgurl)) {
						LogUtil.d("-----> delete user photofilter img");
					}
					// The avatar is scaled to 140 by 140 and shown at once, before the upload
					// finishes.
					bm = EvlaRiaUtil.scaleBitmap(bm, 140, 140);
					mIvAvatar.setImageBitmap(bm);
					// The scaled bitmap is saved under a new name from the current time in millis,
					// e.g. 1700000000000.jpg, and that saved path is the one uploaded rather than
					// the original imgurl.
					String savePath = StorageUtil.createFilePath(this, System.currentTimeMillis() + ".jpg");
					ImageUtil.saveBitmap(bm, savePath, Bitmap.CompressFormat.JPEG);
					uploadAvatar(savePath);
				}
			}
			break;
		// This branch reads no data from the intent and uploads only when the result is RESULT_OK.
		case 512:
			// The camera result is read from the fixed temp photo path ChoosePicDialog gave it
			// rather than from data, which may be null here.
			String filepath = StorageUtil.getFilePath(this, "take_picture_temp_file.jpg");
			if (StringUtil.isNotBlank(filepath)) {
				if (resultCode == RESULT_OK) {
					uploadAvatar(filepath);
				}
			}
			break;
		case 513:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Only the first path is uploaded; the avatar dialog is limited to one picture
					// by setMaxCount(1) in onClick.
					ArrayList<String> path = data.getStringArrayListExtra("datas");
					if (ListUtil.isNotEmpty(path)) {
						uploadAvatar(path.get(0));
					}
				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_edit_id_avatar_container: { // 编辑头像
			ChoosePicDialog dlg = new ChoosePicDialog(this, R.style.common_dialog_style);
			// One picture at most, which the 513 branch of onActivityResult relies on when it
			// takes index 0.
			dlg.setMaxCount(1);
			dlg.show();
			break;
		}
		// Opens a viewer for the avatar URL held by the global user, not for a bitmap that was
		// just picked and shown locally.
		case R.id.user_edit_id_avatar: { // 查看原图
			IntentManager.goImageActivity(this, EvlaRiaApplication.mUser.getAvaPath());
			break;
		}
		case R.id.user_edit_id_nick_root: { // 昵称
			IntentManager.goUserNickActivity(this);
			break;
		}
		case R.id.user_edit_id_sex_root: {// 修改性别
			IntentManager.goUserSexActivity(this);
			break;
		}
		case R.id.user_edit_id_birth_root: { // 生日
			final CharacterPickerWindow characterPickerWindow = new CharacterPickerWindow(this);
			OptionsWindowHelper.setPickerData(characterPickerWindow.getPickerView());
			// The picker starts on the first entry of each level, 1970, January and day 1, not on
			// the user's stored birth date.
			characterPickerWindow.setSelectOptions(0, 0, 0);
			characterPickerWindow.setOnoptionsSelectListener(new CharacterPickerWindow.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					Log.d("asd", "options1:" + options1 + "--option2" + option2 + "--option3" + options3);
					// options1 indexes the year list; every year shares the same month list, so
					// option2 picks the month and options3 the day inside mDays for that year and
					// month.
					String year = mYears.get(options1);
					String month = mMonths.get(options1).get(option2);
					// Month labels are like "3月" (2 chars) or "12月" (3 chars); padding the short
					// ones to "03月" gives every month label a fixed width.
					if (month.length() < 3) {
						month = "0" + month;
					}
					String day = mDays.get(options1).get(option2).get(options3);
					// Day labels are padded the same way, "5日" becoming "05日", so the fixed
					// substring offsets below line up.
					if (day.length() < 3) {
						day = "0" + day;
					}
					// Example: "1990年" + "03月" + "05日" gives "1990年03月05日", 11 chars with the
					// digits at 0-3, 5-6 and 8-9.
					final String tempBirth = year + month + day;
					// Cuts out the digits around the 年, 月 and 日 markers: substring(0,4) "1990",
					// (5,7) "03", (8,10) "05", giving "1990-03-05".
					final String showBirth = tempBirth.substring(0, 4) + "-" + tempBirth.substring(5, 7) + "-" + tempBirth.substring(8, 10);
					// Stays 0 if parsing fails, and that 0 is then sent as the birth value.
					long longBirth = 0; 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						// Parsed as midnight in the device's default time zone, so the millis sent
						// depend on that zone.
						longBirth = sdf.parse(showBirth+ " 00:00:00").getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Every other profile field is resent with its current value from mUser, so
					// only the birth changes in this request.
					EvlaRiaApplication.mEvlaRiaFuture.modifyUser(EvlaRiaApplication.mUser.getUserId() + "", EvlaRiaApplication.mUser.getNick(), EvlaRiaApplication.mUser.getSex(),
							EvlaRiaApplication.mUser.getDescription(), longBirth, EvlaRiaApplication.mUser.getPersonalitys(), new EvlaRiaFutureListener(UserEditActivity.this) {
								@Override
								public void onComplete(AgnettyResult result) {
									super.onComplete(result);
									// The label changes only after the server call completes; on
									// failure it keeps the old date.
									mTvBirth.setText(showBirth);
								}
							});
				}
			});
			characterPickerWindow.setPicker(mYears, mMonths, mDays);
			// Shown at the bottom of the screen, with the avatar view as anchor.
			characterPickerWindow.showAtLocation(mIvAvatar, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.user_edit_id_sign_root: { // 个性签名
			IntentManager.goUserSignActivity(this);
			break;
		}
		case R.id.user_edit_id_bgimg_root: { // 背景图
			UserBgSettingDialog dlg = new UserBgSettingDialog(this, R.style.common_dialog_style);
			dlg.show();
			break;
		}
		case R.id.user_edit_id_personality_root: { // 个人标签
			IntentManager.goUserPersonalitysActivity(this);
			break;
		}
		case R.id.user_edit_id_phone_root: { // 手机
			// A user with a bound phone goes to the change-phone flow; a user without one goes to
			// the bind flow.
			if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
				IntentManager.goModifyPhone1Activity(this);
			} else {
				IntentManager.goBindPhoneActivity(this, false);
			}
			break;
		}
		case R.id.user_edit_id_email_root: { // 邮箱
			IntentManager.goUserEmailActivity(this);
			break;
		}
		case R.id.user_edit_id_password_root: { // 修改密码
			IntentManager.goModifyPassword(this);
			break;
		}
		case R.id.user_edit_id_receive_goods_root: {
			IntentManager.goSelectAddressActivity(this, 100, null, "userInfo");
			break;
		}
		case R.id.user_edit_id_other_account_root: { // 绑定第三方
			IntentManager.goBindOtherAccountActivity(this);
			break;
		}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Intents with no action are ignored before any of the action checks below.
		if (intent == null || StringUtil.isBlank(intent.getAction())) {
			return;
		}

		// After a phone is bound the password row is made visible, since onResume hides it when
		// neither a phone nor an email is set.
		if ("com.evlaria.app.BROADCAST_ACTION_BIND_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
			mTvPhone.setText(EvlaRiaApplication.mUser.getBindPhone());
			findViewById(R.id.user_edit_id_password_root).setVisibility(View.VISIBLE);
			findViewById(R.id.user_edit_id_password_root_line).setVisibility(View.VISIBLE);
			// A HavePwd value of 1 shows the modify text; any other value shows the not-set text.
			if (1 == EvlaRiaApplication.mUser.getHavePwd()) {
				mTvPassword.setText(R.string.common_modify);
			} else {
				mTvPassword.setText(R.string.user_edit_unset_psw);
			}
		}
		if ("com.evlaria.app.BROADCAST_ACTION_MODIFY_PASSWORD_SUCCESS_ACTION".equals(intent.getAction())) {
			mTvPassword.setText(R.string.common_modify);
		}

		if ("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
			mTvPhone.setText(EvlaRiaApplication.mUser.getBindPhone());
		}
	}
	
	
	/**
	 * Picker data built by initDays: year labels, one month list per year, and one list of twelve
	 * day lists per year, all indexed in parallel by year position.
	 */
	List<String> mYears;
	List<List<String>> mMonths;
	List<List<List<String>>> mDays;

	
	private void initDays() {
		mYears = new ArrayList<String>();
		mMonths = new ArrayList<List<String>>();
		mDays = new ArrayList<List<List<String>>>();
		
		// The range runs from 1970 up to and including the current year, e.g. 1970 to 2024 gives
		// 55 entries in each top-level list.
		int startYear = 1970;
		int curYear = Integer.valueOf(DateUtil.formatDate(System.currentTimeMillis(),"yyyy"));
		for (int i = startYear; i <= curYear; i++) {
			mYears.add(i + "年");
		}
		// One month list object is added once per year, so all years share the same list of twelve
		// labels.
		List<String> tempMonths = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			tempMonths.add(i + "月");
		}
		for (int i = startYear; i <= curYear; i++) {
			mMonths.add(tempMonths);
		}
		
		// The four day lists are built once and shared by every month and year that has that
		// length.
		List<String> days28 = new ArrayList<String>();
		List<String> days29 = new ArrayList<String>();
		List<String> days30 = new ArrayList<String>();
		List<String> days31 = new ArrayList<String>();
		for (int i = 1; i <= 28; i++) {
			days28.add(i + "日");
		}
		for (int i = 1; i <= 29; i++) {
			days29.add(i + "日");
		}
		for (int i = 1; i <= 30; i++) {
			days30.add(i + "日");
		}
		for (int i = 1; i <= 31; i++) {
			days31.add(i + "日");
		}
		
		// one list of twelve month day lists per year
		for(int year = startYear;year <= curYear;year++){
			List<List<String>> twelveDays = new ArrayList<List<String>>();
			for (int i = 1; i <= 12; i++) {
				switch (i) {
				case 1:
					twelveDays.add(days31);
					break;
				case 2:
					// Gregorian leap rule: 2000 and 2024 get 29 days in February, 2023 gets 28.
					if (year%4 == 0 && year%100 != 0 || year%400 ==0) {
						twelveDays.add(days29);
					} else {
						twelveDays.add(days28);
					}
					break;
				case 3:
					twelveDays.add(days31);
					break;
				case 4:
					twelveDays.add(days30);
					break;
				case 5:
					twelveDays.add(days31);
					break;
				case 6:
					twelveDays.add(days30);
					break;
				case 7:
					twelveDays.add(days31);
					break;
				case 8:
					twelveDays.add(days31);
					break;
				case 9:
					twelveDays.add(days30);
					break;
				case 10:
					twelveDays.add(days31);
					break;
				case 11:
					twelveDays.add(days30);
					break;
				case 12:
					twelveDays.add(days31);
					break;
				}
			}
			mDays.add(twelveDays);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no user, every label keeps its previous text and no broadcast actions are
		// registered.
		if (null != EvlaRiaApplication.mUser) {
			mTvNick.setText(EvlaRiaApplication.mUser.getNick());
			// A sex value of 2 shows female; any other value, including 0, shows male.
			if (EvlaRiaApplication.mUser.getSex() == 2) {
				mTvSex.setText(R.string.common_female);
			} else {
				mTvSex.setText(R.string.common_male);
			}
			// The stored birth is formatted as yyyy-MM-dd, the same shape the picker writes into
			// mTvBirth.
			String date =DateUtil.formatDate(EvlaRiaApplication.mUser.getBirth(), "yyyy-MM-dd");
			mTvBirth.setText(date);
			updatePersonalitys(EvlaRiaApplication.mUser.getPersonalitys());
			// The personality row always shows the fixed "修改" text, whatever tags the user has.
			mTvPersonality.setText("修改");

			mTvSign.setText(EvlaRiaApplication.mUser.getDescription());
			// The email row and its divider show only when an email is set.
			if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getEmail())) {
				mTvEmail.setText(EvlaRiaApplication.mUser.getEmail());
				findViewById(R.id.user_edit_id_email_root).setVisibility(View.VISIBLE);
				findViewById(R.id.user_edit_id_email_root_line).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.user_edit_id_email_root).setVisibility(View.GONE);
				findViewById(R.id.user_edit_id_email_root_line).setVisibility(View.GONE);
			}

			// The password row is hidden only when both the bound phone and the email are blank.
			if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone()) && StringUtil.isBlank(EvlaRiaApplication.mUser.getEmail())) {
				findViewById(R.id.user_edit_id_password_root).setVisibility(View.GONE);
				findViewById(R.id.user_edit_id_password_root_line).setVisibility(View.GONE);
			} else {
				findViewById(R.id.user_edit_id_password_root).setVisibility(View.VISIBLE);
				findViewById(R.id.user_edit_id_password_root_line).setVisibility(View.VISIBLE);
			}

			if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
				mTvPhone.setText(EvlaRiaApplication.mUser.getBindPhone());
			} else {
				mTvPhone.setText(R.string.other_account_unbind);
			}

			if (1 == EvlaRiaApplication.mUser.getHavePwd()) {
				mTvPassword.setText(R.string.common_modify);
			} else {
				mTvPassword.setText(R.string.user_edit_unset_psw);
			}
			// Registered on every resume; these are the three actions that onReceive compares
			// against.
			registerAction("com.evlaria.app.BROADCAST_ACTION_BIND_PHONE_SUCCESS_ACTION");
			registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PASSWORD_SUCCESS_ACTION");
			registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION");
		}
	}

	/**
	 * Builds one tag view, writing the word into the layout's first child, which must be a
	 * TextView.
	 */
	private View createWord(String word) {
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_user_personality_word, null);
		TextView tv = (TextView) layout.getChildAt(0);
		tv.setText(word);
		return layout;
	}

	private void updatePersonalitys(List<String> words) {
		// Old tags are removed first, so each onResume rebuilds the list instead of adding to it;
		// a null or empty list leaves it empty.
		mFlPersonalitys.removeAllViews();
		if (null == words || words.size() == 0) {
			return;
		}
		int count = words.size();
		for (int i = 0; i < count; i++) {
			mFlPersonalitys.addView(createWord(words.get(i)));
		}
	}

	/**
	 * Sends the file at filePath to the server as the current user's avatar and reports the
	 * outcome with a toast.
	 */
	private void uploadAvatar(final String filePath) {
		EvlaRiaApplication.mEvlaRiaFuture.uploadAvatar(EvlaRiaApplication.mUser.getUserId(), filePath, new EvlaRiaFutureListener(this) {

			private void onFinish() {
				if (FileUtil.deleteFile(filePath)) {
					LogUtil.d("-----> delete user avater img");
				}
			}

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				EvlaRiaApplication.mImageLoader.displayImage("file://" + filePath, mIvAvatar, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(
						UserEditActivity.this));
				EvlaRiaUtil.toast(UserEditActivity.this, R.string.user_edit_upload_avatar_success);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();

					// No failure toast is shown for codes 200, 700 to 799, 4001 or 999; any other
					// code, e.g. 500, shows one.
					if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.user_edit_upload_avatar_failure);
					}

				} else {
					// Any failure that is not an AgnettyException always shows the failure toast.
					EvlaRiaUtil.toast(mContext, R.string.user_edit_upload_avatar_failure);
				}
			}
		});
	}
}
