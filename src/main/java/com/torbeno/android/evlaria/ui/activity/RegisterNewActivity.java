/*
 * First registration screen: takes a phone number and, when a stored preference asks for it, a
 * picture verification code. It then requests a registration code and opens the next registration
 * step with the phone. The picture is fetched by the image loader from url with memory and disk
 * caching off, so each display, at start or from imageRefresh, asks for it again. While
 * getRegisterCode runs, the Next button is disabled and a waiting dialog is shown, and every
 * callback of that request re-enables the button and cancels the dialog. onDestroy cancels the
 * dialog and any futures it holds.
 */
package com.torbeno.android.evlaria.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.constant.AustriaCst;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.base.BaseTopActivity;
import com.torbeno.android.evlaria.ui.dialog.WaitingDialog;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

public class RegisterNewActivity extends BaseTopActivity {

	private EditText mPhoneEdit, mCodeEdit;
	private LinearLayout mImageVerification;
	private Button mNext;
	private AgnettyFuture mScheduleFuture, mGetCodeFuture;
	private WaitingDialog mWaitingDialog;
	private DisplayImageOptions option;
	private ImageView mVerificationImage;
	private TextView mImageRefresh;
	/**
	 * This is only the starting value: initLayout overwrites it with the configured constant, and
	 * every image load reads this field.
	 */
	private String url = "http://api.test-host.example/common/getVerifyCode";
	/**
	 * Read from preferences in initViews. When false, the picture block is hidden and a blank
	 * picture code passes validation.
	 */
	private boolean registerStatus = true; // 是否需要图形验证码，默认是true

	@Override
	protected void initTop() {
		showTitle(R.string.register_phone_title);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftListener() {
			@Override
			public void onLeft() {
				onFinish();
			}
		});
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register_new);
		url = AustriaCst.REQUEST_API.GET_IMAGE_VERIFY;
	}

	@Override
	protected void initViews() {
		mPhoneEdit = (EditText) findViewById(R.id.register_id_phone);
		mImageVerification = (LinearLayout) findViewById(R.id.image_verification_id);
		mCodeEdit = (EditText) findViewById(R.id.image_verification_id_code);
		mVerificationImage = (ImageView) findViewById(R.id.image_verification_id_image);
		mImageRefresh = (TextView) findViewById(R.id.image_id_refresh);
		mNext = (Button) findViewById(R.id.register_id_next);

		mNext.setOnClickListener(this);
		mImageRefresh.setOnClickListener(this);
		mVerificationImage.setOnClickListener(this);

		// 是否展示图形验证码
		registerStatus = AustriaApplication.mPreferences.getRegisterVerif();

		// Only the block's visibility changes here; the picture is still requested below in both
		// branches.
		if (registerStatus) {
			// 显示图形验证
			mImageVerification.setVisibility(View.VISIBLE);
		} else {
			mImageVerification.setVisibility(View.GONE);
		}

		mWaitingDialog = new WaitingDialog(this, getString(R.string.common_submiting_tips));
		option = createDefaultOption(R.drawable.default_img_bg);
		// The first load uses a plain listener, so unlike imageRefresh it shows no waiting dialog.
		AustriaApplication.mImageLoader.displayImage(url, mVerificationImage, option, new XQImageLoadingListener(this));
		delayShowKey(mPhoneEdit);
	}

	/**
	 * Uses one drawable for loading, failure and an empty address. With caching off in both memory
	 * and disk, each call fetches a new picture rather than a stored one. RGB_565 and
	 * IN_SAMPLE_INT reduce the memory of the decoded bitmap, and the fade-in lasts 50 ms. The
	 * Handler is created on the calling thread.
	 */
	private DisplayImageOptions createDefaultOption(int resImage) {
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.showImageOnFail(resImage).showImageOnLoading(resImage).showImageForEmptyUri(resImage)
				.cacheInMemory(false).cacheOnDisk(false).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(50)).handler(new Handler()).build();
		return mOptions;
	}

	@Override
	public void onClick(View view) {
		// Tapping the picture itself or the refresh text both reload the picture.
		super.onClick(view);
		switch (view.getId()) {
			case R.id.image_verification_id_image:
				imageRefresh();
				break;
			case R.id.image_id_refresh:
				imageRefresh();
				break;
			case R.id.register_id_next:
				String phone = mPhoneEdit.getText().toString();
				String imageCode = mCodeEdit.getText().toString();

				// Checks a blank phone first, then the phone format, then a blank picture code
				// only when registerStatus is true. With registerStatus false, an empty imageCode
				// passes and is sent as an empty string.
				if (StringUtil.isBlank(phone)) {
					AustriaUtil.toast(this, R.string.bind_phone_phone_empty);
				} else if (!ValidateUtil.isPhone(phone)) {
					AustriaUtil.toast(this, R.string.bind_phone_phone_error);
				} else if (registerStatus && StringUtil.isBlank(imageCode)) { // 是否需要验证码
					AustriaUtil.toast(this, R.string.register_code_empty);
				} else {
					commitNext(phone, imageCode);
				}
				break;
			default:
				break;
		}
	}

	private void imageRefresh() {
		// This listener ties the waiting dialog to the load: shown on start, and cancelled on
		// failure, completion or cancellation.
		AustriaApplication.mImageLoader.displayImage(url, mVerificationImage, option, new XQImageLoadingListener(this) {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mWaitingDialog.show();
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				mWaitingDialog.cancel();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				mWaitingDialog.cancel();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				mWaitingDialog.cancel();
			}
		});
	}

	private void commitNext(String phone, String code) {
		// Hides the keyboard and disables Next, so another tap cannot start a second request while
		// this one runs.
		showKey(mPhoneEdit, false);
		mNext.setEnabled(false);
		mWaitingDialog.show();
		mGetCodeFuture = AustriaApplication.mAustriaFuture.getRegisterCode(phone, code, new AustriaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				mNext.setEnabled(true);
				mWaitingDialog.cancel();
				// 记录注册的当前时间
				AustriaApplication.mPreferences.setRegisterVerif(System.currentTimeMillis());
				// finish removes this screen, so going back from the next step does not return
				// here.
				IntentManager.goRegisterActivity(RegisterNewActivity.this, phone);
				finish();
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				// When the server gives a message, the picture is reloaded and the typed code
				// cleared so a new code must be entered. Without a message, only a generic failure
				// toast is shown and the picture stays.
				if (result != null && StringUtil.isNotBlank(result.getException().getMessage())) {
					mNext.setEnabled(true);
					mWaitingDialog.cancel();
					AustriaUtil.toast(RegisterNewActivity.this, result.getException().getMessage());
					imageRefresh();
					mCodeEdit.setText("");
				} else {
					mNext.setEnabled(true);
					mWaitingDialog.cancel();
					AustriaUtil.toast(RegisterNewActivity.this, R.string.bind_phone_sms_failure);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				super.onNetUnavaiable(result);
				mNext.setEnabled(true);
				mWaitingDialog.cancel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each of these may still be null here, so only the ones that were created are cancelled.
		if (mWaitingDialog != null) {
			mWaitingDialog.cancel();
		}
		if (mScheduleFuture != null) {
			mScheduleFuture.cancel();
		}
		if (mGetCodeFuture != null) {
			mGetCodeFuture.cancel();
		}
	}

	private void onFinish() {
		showKey(mPhoneEdit, false);
		finish();
	}

	@Override
	public void onBackPressed() {
		this.onFinish();
	}

	/**
	 * Always requests focus first. With show true, it repeats that and asks the input method to
	 * show the keyboard. With show false, it clears focusable, keeps touch-mode focusability and
	 * hides the keyboard through the field's window token.
	 */
	private void showKey(EditText mEditText, boolean show) {
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			mEditText.setFocusable(true);
			mEditText.setFocusableInTouchMode(true);
			mEditText.requestFocus();
			inputManager.showSoftInput(mEditText, 0);
		} else {
			mEditText.setFocusable(false);
			mEditText.setFocusableInTouchMode(true);
			inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	private void delayShowKey(EditText mEditText) {
		// Waits 100 ms through the future's delay, then shows the keyboard for mEditText from the
		// completion callback.
		AustriaApplication.mAustriaFuture.delay(100, new AustriaFutureListener(this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				showKey(mEditText, true);
			}
		});
	}
}
