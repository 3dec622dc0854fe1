/*
 * Lets the user confirm the current phone number, taken from the launch intent's "phone" extra,
 * before changing it. The user requests an SMS code and may also have to type an image code, then
 * both go to a server check. On success the next step opens. The visibility of imgCodeContainer is
 * set once in initViews and then decides, in the text watchers and the next-button handler,
 * whether an image code is required. The get-code button's tag holds the countdown's remaining
 * seconds. A success broadcast closes the screen.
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

/**
 * 修改手机号的第一步，验证当前手机
 */
public class ModifyPhoneVerifyPhoneActivity extends BaseTopActivity {

    /**
     * SMS code typed by the user; sent unchanged as smsCode to checkPhone.
     */
    EditText   verifyCodeInput;
    Button     getCodeButton;
    Button     nextButton;

    /**
     * Shows the server-generated image code; tapping it reloads a new one.
     */
    ImageView  imgCodeImage;
    EditText   imgCodeInput;

    /**
     * Its visibility is the only flag for whether an image code is required. It is fixed in
     * initViews from a preference and read again in the watchers and the next-button handler.
     */
    LinearLayout imgCodeContainer;

    /**
     * Number being verified, read from the intent in initViews; the user cannot edit it on this
     * screen.
     */
    String     phone;
    private TextView tipText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void initTop() {
        showLeft(R.drawable.common_back_arrow);
        showTitle(R.string.modify_phone_verify_phone_title);
    }

    @Override
    protected void initViews() {
        // The phone must be read before the tip text is formatted with it below.
        phone = this.getIntent().getStringExtra("phone");
        tipText = (TextView) findViewById(R.id.modify_phone_id_tip);
        nextButton = (Button) findViewById(R.id.modify_phone_id_next);
        verifyCodeInput = (EditText) findViewById(R.id.modify_phone_id_verify_code);
        getCodeButton = (Button) findViewById(R.id.modify_phone_id_get_code);
        imgCodeImage = (ImageView) findViewById(R.id.modify_phone_id_img);
        imgCodeInput = (EditText) findViewById(R.id.modify_phone_id_img_code);
        imgCodeContainer = (LinearLayout) this.findViewById(R.id.modify_phone_id_imgcode_container);
        
        tipText.setText(getString(R.string.modify_phone_verify_phone_tip, phone));

        // Decided once per screen creation; changing the preference later has no effect until the
        // activity is recreated.
        if (EvlaRiaApplication.mPreferences.showModifyPhoneImgCodeFlag()) { // 显示图形验证码
            imgCodeContainer.setVisibility(View.VISIBLE);
            // The URL is GET_IMAGE_VERIFY plus a verifyFrom query holding the MODIFY_PHONE enum
            // name, the same URL the tap-to-refresh handler uses. buildImageOptions turns off
            // memory and disk caching, so each display goes to the network for a new image.
            EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY
                    + "?verifyFrom=" + ESmsType.MODIFY_PHONE.toString(), imgCodeImage, buildImageOptions(R.drawable.default_img_bg));
        } else {
            imgCodeContainer.setVisibility(View.GONE);
        }

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot send several SMS. It is
                // enabled again only on network failure, on an exception, or when the countdown
                // reaches its last tick.
                getCodeButton.setEnabled(false);
                sendSmsCode();
            }
        });
        
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the number passed in by the intent, not anything the user typed.
                if (!ValidateUtil.isPhone(phone)) {
                    EvlaRiaUtil.toast(ModifyPhoneVerifyPhoneActivity.this, R.string.bind_phone_phone_error);
                } else {
                    // Stays null when the image code is hidden, so checkPhone then receives null
                    // for it.
                    String imgCode = null;
                    if (imgCodeContainer.getVisibility() == View.VISIBLE) {
                        imgCode = imgCodeInput.getText().toString();
                        if (StringUtil.isBlank(imgCode)) {
                            EvlaRiaUtil.toast(ModifyPhoneVerifyPhoneActivity.this, R.string.register_code_empty);
                            return;
                        }
                    }
                    
                    // The user id comes from the global user object, which must be set before this
                    // screen is used.
                    verifyPhone(phone, imgCode, verifyCodeInput.getText().toString(), EvlaRiaApplication.mUser.getUserId());
                }
            }
        });

        imgCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made for each tap. Each loading outcome (complete, failed,
                // cancelled) cancels it, so it cannot stay on screen after the load ends.
                final WaitingDialog waitingDialog = new WaitingDialog(ModifyPhoneVerifyPhoneActivity.this, getString(R.string.common_loading_tip));
                
                EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + ESmsType.MODIFY_PHONE.toString(), 
                        ModifyPhoneVerifyPhoneActivity.this.imgCodeImage, buildImageOptions(R.drawable.default_img_bg), new XQImageLoadingListener(ModifyPhoneVerifyPhoneActivity.this) {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        super.onLoadingStarted(imageUri, view);
                                        waitingDialog.show();
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        waitingDialog.cancel();
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        waitingDialog.cancel();
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        super.onLoadingCancelled(imageUri, view);
                                        waitingDialog.cancel();
                                    }
                                });
            }
        });

        // Both watchers run the same rule and read both fields, whichever one changed. With the
        // image code shown, "1234" as the SMS code and "" as the image code disables Next; typing
        // "ab" as the image code enables it. With the image code hidden, only the SMS field
        // matters.
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (imgCodeContainer.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isNotBlank(verifyCodeInput.getText().toString()) && StringUtil.isNotBlank(imgCodeInput.getText().toString())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else {
                    if (StringUtil.isNotBlank(verifyCodeInput.getText().toString())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Mirrors the SMS watcher, so editing either field keeps the Next button in step with
        // both.
        imgCodeInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (imgCodeContainer.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isNotBlank(verifyCodeInput.getText().toString()) && StringUtil.isNotBlank(imgCodeInput.getText().toString())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else {
                    if (StringUtil.isNotBlank(verifyCodeInput.getText().toString())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {}
        });
        
        // The matching onReceive closes this screen when the success broadcast arrives, so
        // finishing the flow does not leave this step behind.
        registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION");
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        // Guards against a null intent or a blank action before comparing actions.
        if (intent != null && StringUtil.isNotBlank(intent.getAction())) {
            if ("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * The parameter is a drawable resource, not a displayer. It is used as the placeholder while
     * loading, on failure and for an empty URI. Caching is off so each load fetches a new image
     * code. The 50 ms fade-in and RGB_565 are display settings. The Handler is bound to the
     * calling thread's looper, which is the UI thread here.
     */
    final DisplayImageOptions buildImageOptions(int displayer) {
        return new DisplayImageOptions.Builder().resetViewBeforeLoading(false).showImageOnFail(displayer).showImageOnLoading(displayer).showImageForEmptyUri(displayer)
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(50)).handler(new Handler()).build();
    }
    
    /**
     * Requests an SMS code for the MODIFY_PHONE type, the current user and the intent's phone. The
     * future is registered through attachDestroyFutures from BaseTopActivity. The button is
     * already disabled by the caller.
     */
    void sendSmsCode() {
        final WaitingDialog waitingDialog = new WaitingDialog(ModifyPhoneVerifyPhoneActivity.this, getString(R.string.bind_phone_sms_tips));

        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.sendPhoneAuthSms(ESmsType.MODIFY_PHONE.toString(), EvlaRiaApplication.mUser.getUserId(), phone,
                new EvlaRiaFutureListener(ModifyPhoneVerifyPhoneActivity.this) {
                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        waitingDialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        waitingDialog.cancel();

                        // The countdown keeps the get-code button disabled. On failure no
                        // countdown starts, and the handlers below enable the button again
                        // instead.
                        startCountdown();
                        
                        // Shows the keyboard on the SMS field 500 ms later, after the waiting
                        // dialog has been cancelled.
                        EvlaRiaApplication.mEvlaRiaFuture.delay(500, new EvlaRiaFutureListener(ModifyPhoneVerifyPhoneActivity.this) {
                            @Override
                            public void onComplete(AgnettyResult result) {
                                super.onComplete(result);
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                                imm.showSoftInput(verifyCodeInput, 0);
                            }
                        });
                        
                        EvlaRiaApplication.mPreferences.setModifyPhoneImgCodeTime();// 如果获取短信验证码成功，记录一下时间
                        EvlaRiaUtil.toast(ModifyPhoneVerifyPhoneActivity.this, R.string.bind_phone_sms_success);
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        waitingDialog.cancel();
                        // Enabled again so the user can retry; no countdown was started.
                        getCodeButton.setEnabled(true);
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        waitingDialog.cancel();
                        getCodeButton.setEnabled(true);

                        // The base listener's onException runs first. A toast appears here only
                        // for other codes: code 750 or 4001 shows nothing, code 500 shows the SMS
                        // failure toast. An exception that is not an AgnettyException always shows
                        // it.
                        if (result.getException() instanceof AgnettyException) {
                            AgnettyException exception = (AgnettyException) result.getException();

                            if (exception.getCode() == 200
                                    || (exception.getCode() >= 700 && exception.getCode() <= 799)
                                    || exception.getCode() == 4001
                                    || exception.getCode() == 999) {
                                // 这些错误码不弹出提示
                            } else {
                                EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
                            }
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
                        }
                    }
                }));
    }
    
    /**
     * The phone parameter hides the field of the same name; the caller passes the field. imgCode
     * is null when no image code is required.
     */
    void verifyPhone(String phone, String imgCode, String smsCode, String userId) {
        final WaitingDialog waitingDialog = new WaitingDialog(ModifyPhoneVerifyPhoneActivity.this, getString(R.string.modify_phone_verify_old_phone_ing));

        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.checkPhone(userId, phone, imgCode, smsCode, ESmsType.MODIFY_PHONE.toString(), new EvlaRiaFutureListener(ModifyPhoneVerifyPhoneActivity.this) {
            @Override
            public void onStart(AgnettyResult result) {
                super.onStart(result);
                waitingDialog.show();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                waitingDialog.cancel();

                EvlaRiaApplication.mPreferences.setModifyPhoneImgCodeTime();// 如果验证手机号成功，记录一下时间
                
                // This activity stays open after starting the next step. It is closed later by the
                // success broadcast handled in onReceive.
                IntentManager.goModifyPhone2Activity(ModifyPhoneVerifyPhoneActivity.this);
            }

            @Override
            public void onNetUnavaiable(AgnettyResult result) {
                // Only the dialog is cancelled; no toast is shown from this handler.
                super.onNetUnavaiable(result);
                waitingDialog.cancel();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                waitingDialog.cancel();

                if (result.getException() instanceof AgnettyException) {
                    AgnettyException exception = (AgnettyException) result.getException();

                    // Uses the same silent-code rule as sendSmsCode, but with the
                    // phone-verification failure message.
                    if (exception.getCode() == 200
                            || (exception.getCode() >= 700 && exception.getCode() <= 799)
                            || exception.getCode() == 4001
                            || exception.getCode() == 999) {
                        // 这些错误码不弹出提示
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.modify_phone_verify_phone_failure);
                    }
                } else {
                    EvlaRiaUtil.toast(mContext, R.string.modify_phone_verify_phone_failure);
                }
            }
        }));
    }
    
    /**
     * Looks up the same button as getCodeButton by its id. Its tag holds the seconds to show and
     * starts at 120.
     */
    void startCountdown() {
        final Button button = (Button) findViewById(R.id.modify_phone_id_get_code);
        button.setEnabled(false);
        button.setTag(120);

        // Each tick shows the tag value, then decrements it. With 120 ticks, tick k sees 121 − k.
        // Ticks 1 to 119 show 120 down to 2, and tick 120 sees 1 and resets the button.
        attachDestroyFutures(EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 120, new EvlaRiaFutureListener(ModifyPhoneVerifyPhoneActivity.this) {
            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);

                // The tag is unboxed as an Integer, so it must have been set to a number first, as
                // done above.
                int value = (Integer) button.getTag();
                if (value == 1) {
                    // Restores the original label and enables the button so the user can request
                    // another SMS.
                    button.setText(R.string.bind_phone_sms);
                    button.setEnabled(true);

                    // Puts the tag back to its start value, as startCountdown also does at the
                    // start of each run.
                    button.setTag(120);
                } else {
                    button.setText(mContext.getString(R.string.register_getcode_disable, value));
                    button.setTag(value - 1);
                }
            }
        }));
    }
}
