/*
 * Runs the phone check that comes before setting a new password. It verifies the phone passed in
 * the "phone" extra with an SMS code, plus an image code when a preference flag shows that row.
 * The get-code button calls sendSmsCode; on success it starts a 120-step countdown on the button
 * and raises the keyboard. The next button validates input and calls verifyPhone, which opens the
 * password-setting screen with the phone on success. Text watchers enable next only when the
 * required fields are non-blank, and a registered broadcast action finishes the screen.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.utils.EvlaRiaUtil;

public class SetPwdCheckPhoneActivity extends BaseTopActivity {
	/**
	 * The visibility of imgCodeContainer, fixed in initViews, decides whether the image code is
	 * required by the next button and the text watchers.
	 */
	ImageView imgCodeView;
	EditText imgCodeInput;
	LinearLayout imgCodeContainer;


	private TextView tipText;
	Button getCodeButton;
	EditText verifyCodeInput;
	Button nextButton;

	/**
	 * Read once from the intent and used for the tip text, the SMS request and the verification
	 * request; this screen has no field to edit it.
	 */
	String phone;

	/**
	 * One drawable stands in while loading, on failure and for an empty URI. Memory and disk
	 * caching are off, so a reload of the same URL is not served from a cache. RGB_565 stores 2
	 * bytes per pixel instead of ARGB_8888's 4, and the images fade in over 50 ms.
	 */
	final DisplayImageOptions buildImageOptions(final int defaultImgRes) {
		return new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnFail(defaultImgRes)
				.showImageOnLoading(defaultImgRes)
				.showImageForEmptyUri(defaultImgRes)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(50)).handler(new Handler())
				.build();
	}

	/**
	 * The click handler disables getCodeButton before this runs. Exception and no-network
	 * callbacks re-enable it, while success leaves it to startCountdown. The dialog is shown in
	 * onStart and cancelled in each later callback.
	 */
	final void sendSmsCode() {
		final WaitingDialog dialog = new WaitingDialog(SetPwdCheckPhoneActivity.this, getString(R.string.bind_phone_sms_tips));
		this.attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.sendPhoneAuthSms(ESmsType.SET_NEW_PWD_CODE.toString(), EvlaRiaApplication.mUser.getUserId(), phone, new EvlaRiaFutureListener(SetPwdCheckPhoneActivity.this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				dialog.cancel();
				// Starts the countdown first, so the button stays disabled until the countdown
				// releases it.
				startCountdown();
				// Waits 500 ms, then asks the input method to show the keyboard for the SMS code
				// field.
				EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(SetPwdCheckPhoneActivity.this) {

					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(verifyCodeInput, 0);
					}

				});

				EvlaRiaApplication.mPreferences.setModifyPhoneImgCodeTime();
				EvlaRiaUtil.toast(SetPwdCheckPhoneActivity.this, R.string.bind_phone_sms_success);
			}

			@Override
			public void onException(AgnettyResult result) {
				super.onException(result);
				dialog.cancel();
				getCodeButton.setEnabled(true);
				//codes 200, 700-799, 4001 and 999 get no failure toast
				if (result.getException() instanceof AgnettyException) {
					AgnettyException e = (AgnettyException) result.getException();
					// Examples: code 750 or 4001 shows nothing, code 500 shows the failure toast,
					// and an exception that is not an AgnettyException always toasts.
					if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
						EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
					}
				} else {
					EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
				}
			}

			@Override
			public void onNetUnavaiable(AgnettyResult result) {
				// No toast is shown here; the button is re-enabled so the user can try again.
				super.onNetUnavaiable(result);
				dialog.cancel();
				getCodeButton.setEnabled(true);
			}

			@Override
			public void onStart(AgnettyResult result) {
				super.onStart(result);
				dialog.show();
			}
		}));
	}

	/**
	 * imgCode is null when the image-code row is hidden. No button is disabled or re-enabled here,
	 * so only the dialog tracks the request.
	 */
	final void verifyPhone(final String phone, final String imgCode, final String verifyCode, String userId) {
		final WaitingDialog dialog = new WaitingDialog(SetPwdCheckPhoneActivity.this, getString(R.string.modify_phone_verify_old_phone_ing));
		attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.checkPhone(userId,
				phone,
				imgCode,
				verifyCode,
				ESmsType.SET_NEW_PWD_CODE.toString(),
				new EvlaRiaFutureListener(SetPwdCheckPhoneActivity.this) {
					@Override
					public void onComplete(AgnettyResult result) {
						super.onComplete(result);
						dialog.cancel();
						EvlaRiaApplication.mPreferences.setModifyPhoneImgCodeTime();
						// The screen is not finished here; it closes when the password-success
						// broadcast reaches onReceive.
						IntentManager.goSettingPasswordActivity(SetPwdCheckPhoneActivity.this, phone);
					}

					@Override
					public void onException(AgnettyResult result) {
						super.onException(result);
						dialog.cancel();

						//codes 200, 700-799, 4001 and 999 get no failure toast
						if (result.getException() instanceof AgnettyException) {
							AgnettyException e = (AgnettyException) result.getException();
							// Same skip rule as in sendSmsCode: 200, 700 to 799, 4001 and 999 give
							// no toast, and any other code toasts.
							if (e.getCode() != 200 && (e.getCode() < 700 || e.getCode() > 799) && e.getCode() != 4001 && e.getCode() != 999) {
								EvlaRiaUtil.toast(mContext, R.string.modify_phone_verify_phone_failure);
							}
						} else {
							EvlaRiaUtil.toast(mContext, R.string.modify_phone_verify_phone_failure);
						}
					}

					@Override
					public void onNetUnavaiable(AgnettyResult result) {
						super.onNetUnavaiable(result);
						dialog.cancel();
					}

					@Override
					public void onStart(AgnettyResult result) {
						super.onStart(result);
						dialog.show();
					}
				}));
	}

	/**
	 * The button's tag holds the number shown next. Each onComplete shows the tag, then decrements
	 * it. Starting at 120, 119 calls show 120 down to 2, and the 120th call reads 1, restores the
	 * label, re-enables the button and resets the tag to 120.
	 */
	final void startCountdown() {
		// Same view id as getCodeButton, so this is the same button.
		final Button btn = (Button) this.findViewById(R.id.modify_phone_id_get_code);
		btn.setEnabled(false);
		btn.setTag(120);
		this.attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1 * 1000, 120, new EvlaRiaFutureListener(SetPwdCheckPhoneActivity.this) {

			@Override
			public void onComplete(AgnettyResult result) {
				super.onComplete(result);
				int i = (Integer) btn.getTag();
				if (i == 1) {
					btn.setText(R.string.bind_phone_sms);
					btn.setEnabled(true);
					btn.setTag(120);
				} else {
					btn.setText(mContext.getString(R.string.register_getcode_disable, i));
					btn.setTag(--i);
				}
			}

		}));
	}

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initTop() {
    	this.showLeft(R.drawable.common_back_arrow);
		this.showTitle(R.string.set_psw_title);
    }

    @Override
    protected void initViews() {

		// The format of this value is checked only when next is tapped, through
		// ValidateUtil.isPhone.
		phone = this.getIntent().getStringExtra("phone");

		tipText = (TextView) this.findViewById(R.id.modify_phone_id_tip);

		nextButton = (Button) this.findViewById(R.id.modify_phone_id_next);
		verifyCodeInput = (EditText) this.findViewById(R.id.modify_phone_id_verify_code);
		getCodeButton = (Button) this.findViewById(R.id.modify_phone_id_get_code);

		imgCodeView = (ImageView) this.findViewById(R.id.modify_phone_id_img);
		imgCodeInput = (EditText) this.findViewById(R.id.modify_phone_id_img_code);

		imgCodeContainer = (LinearLayout) this.findViewById(R.id.modify_phone_id_imgcode_container);

		tipText.setText(getString(R.string.modify_phone_verify_phone_tip, phone));

		// The flag is read only here, so the row's visibility stays fixed for the life of the
		// screen. The image URL is GET_IMAGE_VERIFY plus "?verifyFrom=" and the SMS type.
		if (EvlaRiaApplication.mPreferences.showModifyPhoneImgCodeFlag()) {
			imgCodeContainer.setVisibility(View.VISIBLE);
			//初始化显示验证码图片
			EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + ESmsType.SET_NEW_PWD_CODE.toString(), imgCodeView, buildImageOptions(R.drawable.default_img_bg));
		} else {
			imgCodeContainer.setVisibility(View.GONE);
		}

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling at once stops a second tap from starting another send before the
				// request's callbacks run.
				getCodeButton.setEnabled(false);
				sendSmsCode();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ValidateUtil.isPhone(phone)) {
					EvlaRiaUtil.toast(SetPwdCheckPhoneActivity.this, R.string.bind_phone_phone_error);
					return;
				}

				// Only the image code is checked for blank here. The SMS code is not checked on
				// click; the text watchers keep next disabled while it is blank.
				String imgCode = null;
				if (imgCodeContainer.getVisibility() == View.VISIBLE) {
					imgCode = imgCodeInput.getText().toString();
					if (StringUtil.isBlank(imgCode)) {
						EvlaRiaUtil.toast(SetPwdCheckPhoneActivity.this, R.string.register_code_empty);
						return;
					}
				}

				verifyPhone(phone, imgCode, verifyCodeInput.getText().toString(), EvlaRiaApplication.mUser.getUserId());
			}
		});

		// Tapping the image loads it again from the same URL, with its own loading dialog. The
		// dialog is cancelled on completion, failure or cancellation.
		imgCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final WaitingDialog dialog = new WaitingDialog(SetPwdCheckPhoneActivity.this, getString(R.string.common_loading_tip));
				EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + ESmsType.SET_NEW_PWD_CODE.toString(), imgCodeView, buildImageOptions(R.drawable.default_img_bg), new XQImageLoadingListener(SetPwdCheckPhoneActivity.this) {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						dialog.cancel();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						dialog.cancel();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						dialog.cancel();
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						dialog.show();
					}
				});
			}
		});

		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Example: with the image row visible, SMS code "1234" and an empty image code, next
			// stays disabled. With the row hidden, "1234" alone enables it.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//如果输入验证码图片验证码，检查两个栏都有没有输入
				if (imgCodeContainer.getVisibility() == View.VISIBLE) {
					if (StringUtil.isNotBlank(verifyCodeInput.getText().toString()) && StringUtil.isNotBlank(imgCodeInput.getText().toString())) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				} else {//如果不输入验证码图片验证码，只要检查输入的短信验证码不为空即可
					if (StringUtil.isNotBlank(verifyCodeInput.getText().toString())) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		imgCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Same rule as the SMS field's watcher, so an edit in either field re-evaluates the
			// next button.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//如果输入验证码图片验证码，检查两个栏都有没有输入
				if (imgCodeContainer.getVisibility() == View.VISIBLE) {
					if (StringUtil.isNotBlank(verifyCodeInput.getText().toString()) && StringUtil.isNotBlank(imgCodeInput.getText().toString())) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				} else { //如果不输入验证码图片验证码，只要检查输入的短信验证码不为空即可
					if (StringUtil.isNotBlank(verifyCodeInput.getText().toString())) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Pairs with onReceive below, which finishes this screen when this action arrives after
		// the password has been set.
		registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PASSWORD_SUCCESS_ACTION");
    }



	@Override
	protected void onReceive(Intent intent) {
		super.onReceive(intent);
		// Null and blank checks come before the action comparison. Any other action is left to the
		// superclass call alone.
		if (intent != null && StringUtil.isNotBlank(intent.getAction()) && "com.evlaria.app.BROADCAST_ACTION_MODIFY_PASSWORD_SUCCESS_ACTION".equals(intent.getAction())) {
			finish();
		}
	}
}
