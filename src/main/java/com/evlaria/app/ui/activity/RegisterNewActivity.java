/*
 * First registration step: collects a phone number and, when the flag from
 * mPreferences.getRegisterVerif() is true, an image captcha code, then asks for an SMS code with
 * getRegisterCode. On success it stores the current time through setRegisterVerif, opens
 * RegisterActivity with the phone and finishes. On failure it re-enables the button and shows a
 * toast, and if the failure carries a message it also reloads the captcha. The captcha comes from
 * url through the shared image loader with caching off, so each display requests the url again.
 * mWaitingDialog, created in initViews, is shared by the submit request and the captcha reloads.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.base.OnLeftClickListener;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 输入手机号界面
 */
public class RegisterNewActivity extends BaseTopActivity {

	private EditText mPhoneEdit;

	private LinearLayout mImageVerification;

	EditText mCodeEdit;

	private ImageView mVerificationImage;

	Button mNext;

	private DisplayImageOptions option;

	/**
	 * initLayout replaces this with EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY.
	 */
	private String url = "http://api.shop.example/common/getVerifyCode";

	/**
	 * Decides whether the captcha row is shown and whether its code is required; initViews
	 * overwrites the true default from preferences.
	 */
	private boolean registerStatus = true;

	private AgnettyFuture mGetCodeFuture;

	WaitingDialog mWaitingDialog;
	private AgnettyFuture mScheduleFuture;

	/**
	 * Disables mNext so the request cannot be sent twice; each of the three callbacks re-enables
	 * it. mWaitingDialog must already exist, so this may only run after initViews.
	 */
	private void commitNext(final String phone, String code) {
		showKey(mPhoneEdit, false);
		mNext.setEnabled(false);
		mWaitingDialog.show();
		mGetCodeFuture = EvlaRiaApplication.mEvlaRiaFuture.getRegisterCode(
				phone, code, new EvlaRiaFutureListener(this) {

					@Override
					public void onComplete(AgnettyResult result) {

						super.onComplete(result);

						mNext.setEnabled(true);

						mWaitingDialog.cancel();

						// The current time in milliseconds is stored through setRegisterVerif
						// before moving on to the SMS-code screen with the phone.
						EvlaRiaApplication.mPreferences
								.setRegisterVerif(System.currentTimeMillis());

						IntentManager.goRegisterActivity(RegisterNewActivity.this, phone);
						finish();

					}

					@Override
					public void onException(AgnettyResult result) {

						super.onException(result);

						// A non-blank exception message is shown as is, and the captcha is
						// reloaded with its code field cleared so the next attempt uses the new
						// image. Without a message, only the generic bind_phone_sms_failure toast
						// appears.
						if (null != result
								&& StringUtil
										.isNotBlank(result.getException()
												.getMessage())) {

							mNext.setEnabled(true);
							mWaitingDialog.cancel();
							EvlaRiaUtil.toast(RegisterNewActivity.this, result
									.getException().getMessage());
							imageRefresh();
							mCodeEdit.setText("");
						} else {

							mNext.setEnabled(true);
							mWaitingDialog.cancel();
							EvlaRiaUtil.toast(RegisterNewActivity.this,
									R.string.bind_phone_sms_failure);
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

	/**
	 * Uses resId as the placeholder while loading, for an empty URI and on failure. Memory and
	 * disk caching are off, so every displayImage call downloads url again instead of reusing a
	 * stored bitmap, which is how imageRefresh gets a new image. RGB_565 uses 2 bytes per pixel
	 * instead of 4, and the Handler binds to the thread that builds the options, here the UI
	 * thread from initViews.
	 */
	private DisplayImageOptions createDefaultOption(int resId) {

		return new DisplayImageOptions.Builder()
				/* 重置View */
				.resetViewBeforeLoading(false)
				/* 在ImageView加载过程中显示图片 */
				.showImageOnLoading(resId)
				/* 图片Uri为空或是错误的时候显示 */
				.showImageForEmptyUri(resId)
				/* 图片加载/解码过程中错误时候显示 */
				.showImageOnFail(resId)
				/* 设置下载的图片是否缓存在内存中 */
				.cacheInMemory(false)
				/* 设置下载的图片是否缓存在SD卡中 */
				.cacheOnDisk(false)
				/* 是否考虑JPEG图像EXIF参数（旋转，翻转） */
				.considerExifParams(false)
				/* 设置图片以如何的编码方式显示 */
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				/* 设置图片的解码类型 */
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(50))
				.handler(new Handler())
				.build();
	}

	/**
	 * Defers the keyboard request by the 100 passed to delay so it runs after initViews has
	 * finished.
	 */
	private void delayShowKey(final EditText editText) {
		EvlaRiaApplication.mEvlaRiaFuture.delay(100, new EvlaRiaFutureListener(
				this) {
			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				showKey(editText, true);
			}
		});

	}

	/**
	 * Reloads the captcha with the waiting dialog visible. The dialog opens when loading starts
	 * and is cancelled on completion, failure or cancellation, so it closes on every outcome.
	 */
	final void imageRefresh() {
		EvlaRiaApplication.mImageLoader.displayImage(url, mVerificationImage,
				option, new XQImageLoadingListener(this) {

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);

						mWaitingDialog.cancel();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);

						mWaitingDialog.cancel();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);

						mWaitingDialog.cancel();
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						mWaitingDialog.show();
						super.onLoadingStarted(imageUri, view);
					}

				});

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register_new);

		// url is set here, before initViews loads the first image from it.
		url = EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY;
	}

	@Override
	protected void initTop() {
		showTitle(R.string.register_phone_title);
		showLeft(R.drawable.common_back_arrow);
		setOnLeftListener(new OnLeftClickListener() {

			@Override
			public void onLeft() {
				onFinish();
			}
		});
	}

	@Override
	protected void initViews() {

		mPhoneEdit = (EditText) findViewById(R.id.register_id_phone);

		mImageVerification = (LinearLayout) findViewById(R.id.image_verification_id);

		mCodeEdit = (EditText) findViewById(R.id.image_verification_id_code);

		mVerificationImage = (ImageView) findViewById(R.id.image_verification_id_image);

		mNext = (Button) findViewById(R.id.register_id_next);

		mNext.setOnClickListener(this);
		mVerificationImage.setOnClickListener(this);
		findViewById(R.id.register_id_rule).setOnClickListener(this);

		// The flag read here controls both the visibility of the captcha row and whether the
		// next-button click insists on a captcha code.
		registerStatus = EvlaRiaApplication.mPreferences.getRegisterVerif();

		if (registerStatus) {

			mImageVerification.setVisibility(View.VISIBLE);

		} else {
			mImageVerification.setVisibility(View.GONE);
		}
		// The dialog and the image options are created before the first load because imageRefresh
		// and commitNext both depend on them.
		mWaitingDialog = new WaitingDialog(this,
				getString(R.string.common_submiting_tips));
		option = createDefaultOption(R.drawable.default_img_bg);
		// The first load uses a plain listener, so no waiting dialog appears when the screen
		// opens.
		EvlaRiaApplication.mImageLoader.displayImage(url, mVerificationImage,
				option, new XQImageLoadingListener(RegisterNewActivity.this));

		delayShowKey(mPhoneEdit);

	}

	@Override
	public void onBackPressed() {
		onFinish();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.image_verification_id_image:
			imageRefresh();
			break;

		case R.id.register_id_next:

			String phone = mPhoneEdit.getText().toString();

			String code = mCodeEdit.getText().toString();

			// Checks run in order: blank phone, then ValidateUtil.isPhone, then a blank captcha
			// code only when registerStatus is true. When registerStatus is false, code is passed
			// on even if it is empty.
			if (StringUtil.isBlank(phone)) {

				EvlaRiaUtil.toast(this, R.string.bind_phone_phone_empty);
				return;

			} else if (!ValidateUtil.isPhone(phone)) {

				EvlaRiaUtil.toast(this, R.string.bind_phone_phone_error);
				return;
			} else if (registerStatus) {

				if (StringUtil.isBlank(code)) {

					EvlaRiaUtil.toast(this, R.string.register_code_empty);
					return;
				}
			}

			commitNext(phone, code);

			break;

		case R.id.register_id_rule:
			// Opens the user agreement in the in-app web screen, titled with register_rule.
			IntentManager.goWebActivity(RegisterNewActivity.this,
					"http://www.shop.example/agreement/user",
					getString(R.string.register_rule));
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// mScheduleFuture is never assigned in this class, so its null check skips it;
		// mGetCodeFuture is set only once commitNext has run.
		if (null != mWaitingDialog) {
			mWaitingDialog.cancel();
		}

		if (mScheduleFuture != null) {
			mScheduleFuture.cancel();
		}

		if (mGetCodeFuture != null) {
			mGetCodeFuture.cancel();
		}

	}

	/**
	 * Leaves at once with no confirmation, hiding the keyboard first so it does not stay open
	 * after the activity closes.
	 */
	final void onFinish() {
		showKey(mPhoneEdit, false);

		finish();
	};

	// TextView 获取焦点
	final void showKey(EditText view, boolean show) {
		// Focus is requested first in both branches. Show opens the keyboard for this view, and
		// hide clears focusable and closes the keyboard through the view's window token.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) view
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		if (show) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			inputManager.showSoftInput(view, 0);
		} else {
			view.setFocusable(false);
			view.setFocusableInTouchMode(true);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}
}
