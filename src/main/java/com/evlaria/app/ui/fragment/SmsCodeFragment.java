/*
 * Handles the SMS-code step for a phone passed in the arguments, with type choosing registration,
 * password reset or phone change. initView calls loadKey at once, which either shows a picture
 * code or sends the SMS. keyLoaded then decides whether the get-code button sends directly or asks
 * about the picture code again. next hands the code to registration's third step without a server
 * call, or has it checked and then opens the reset's third step or the new-phone step. The
 * countdown copies PhoneVerifyFragment's, and the picture loading uses
 * PhoneVerifyFragment.loadImgCode.
 */
package com.evlaria.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.ModifyPhone1Activity;
import com.evlaria.app.ui.activity.PasswordGetBack1Activity;
import com.evlaria.app.ui.activity.Register1Activity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * Second step of registration, of the password reset and of the phone change (where the phone is
 * the one bound now): the SMS code sent to the phone. The code goes out as the step opens, or
 * once the picture code is typed when the server asks for one. Registration hands the code on to
 * the password step, the reset and the phone change have it checked first.
 */
public class SmsCodeFragment extends BaseFragment {

    /**
     * The phone from the previous step; it is never typed here, so it is not checked again.
     */
    private String phone;
    private int type;

    /**
     * Key of the phone's picture-code answer; the SMS request sends it as its sign.
     */
    String key;
    /**
     * True only after an isNeedPicCode request has completed and stored key. While it is false,
     * the get-code button asks about the picture code again instead of sending.
     */
    boolean keyLoaded;

    private TextView mTvTip;
    private View mImgCodeRoot;
    private EditText mEtImgCode;
    private ImageView mIvImgCode;
    private EditText mEtSmsCode;
    /**
     * Its tag holds the remaining countdown seconds as an Integer.
     */
    TextView mTvGetCode;
    WaitingDialog mLoadingDialog;
    /**
     * Kept so onDestroy can stop the countdown.
     */
    private AgnettyFuture mTimerFuture;

    public static SmsCodeFragment newInstance(String phone, int type) {
        SmsCodeFragment fragment = new SmsCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void preInit() {
        phone = getArguments().getString("phone");
        type = getArguments().getInt("type");
        mLoadingDialog = new WaitingDialog(getActivity(), getString(R.string.common_loading_tip));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_sms_code);
    }

    @Override
    public void initView(View content) {
        mTvTip = (TextView) content.findViewById(R.id.sms_code_id_tip);
        mImgCodeRoot = content.findViewById(R.id.sms_code_id_img_code_root);
        mEtImgCode = (EditText) content.findViewById(R.id.sms_code_id_img_code);
        mIvImgCode = (ImageView) content.findViewById(R.id.sms_code_id_img_code_img);
        mEtSmsCode = (EditText) content.findViewById(R.id.sms_code_id_code);
        mTvGetCode = (TextView) content.findViewById(R.id.sms_code_id_get_code);
        // Seeded so the tag holds an Integer before any tick reads it.
        mTvGetCode.setTag(Integer.valueOf(120));
        mTvTip.setText(getString(R.string.sms_code_phone, phone));

        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failed picture-code check, keyLoaded stays false, so a tap retries that
                // check instead of sending without a key.
                if (keyLoaded) {
                    sendCode();
                } else {
                    loadKey();
                }
            }
        });
        mIvImgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImgCode();
            }
        });
        content.findViewById(R.id.sms_code_id_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // Only the phone change listens for the broadcast that closes this step.
        if (type == ModifyPhone1Activity.TYPE) {
            // the old phone's step closes once the new phone is set
            registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION");
        }
        // Each time the view is built, the check runs at once, and the SMS is sent without a tap
        // when no picture code is needed.
        loadKey();
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if ("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
            getActivity().finish();
        }
    }

    private String getSource() {
        // For example, registration sends "REGISTER", the reset sends SET_NEW_PWD_CODE, and every
        // other type sends MODIFY_PHONE.
        if (type == Register1Activity.TYPE) {
            return "REGISTER";
        } else if (type == PasswordGetBack1Activity.TYPE) {
            return ESmsType.SET_NEW_PWD_CODE.toString();
        }
        return ESmsType.MODIFY_PHONE.toString();
    }

    /**
     * Asks whether a picture code is needed; without one the code is sent at once.
     */
    private void loadKey() {
        // Cleared first, so if this request fails the get-code button keeps asking again.
        keyLoaded = false;
        EvlaRiaApplication.mEvlaRiaFuture.isNeedPicCode(phone, getSource(), new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
                key = resp.getData().getKey();
                keyLoaded = true;
                // When a picture code is needed, the user types it and taps get-code; keyLoaded is
                // now true, so that tap goes to sendCode.
                if (resp.getData().isShowPicCode()) {
                    mImgCodeRoot.setVisibility(View.VISIBLE);
                    loadImgCode();
                    EvlaRiaUtil.toast(mContext, R.string.common_need_image_code);
                } else {
                    mImgCodeRoot.setVisibility(View.GONE);
                    sendCode();
                }
            }
        });
    }

    private void sendCode() {
        String imgCode = null;
        // A visible picture-code row means the code is required, and a blank entry stops before
        // any request is made.
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mEtImgCode.getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                EvlaRiaUtil.toast(getActivity(), R.string.common_need_image_code);
                return;
            }
        }
        EvlaRiaFutureListener listener = new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // After the send succeeds, the tip switches to the register_phone_text wording for
                // the same phone.
                mTvTip.setText(getString(R.string.register_phone_text, phone));
                EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_success);
                startTimer();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // For example, code 750 gets no toast here, while 500 or any exception that is not
                // an AgnettyException gets the generic failure toast.
                if (!(result.getException() instanceof AgnettyException)
                        || ((AgnettyException) result.getException()).getCode() < 700
                        || ((AgnettyException) result.getException()).getCode() > 799) {
                    // business errors (7xx) are told by the listener itself
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
                }
                // After a failed send with a picture code on screen, a fresh picture is fetched
                // for the next try.
                if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
                    loadImgCode();
                }
            }
        };
        // The reset uses its own request, which takes only the phone and the picture code. The
        // other flows send the source and the stored key with sendSms.
        if (type == PasswordGetBack1Activity.TYPE) {
            EvlaRiaApplication.mEvlaRiaFuture.getPhoneVerfyCode(phone, imgCode, listener);
        } else {
            EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, getSource(), imgCode, key, listener);
        }
    }

    private void loadImgCode() {
        PhoneVerifyFragment.loadImgCode(mIvImgCode, getSource());
    }

    /**
     * Counts 120 seconds down on the button, which stays disabled meanwhile: 121 ticks show 120
     * down to 1, then 0 gives it back.
     */
    private void startTimer() {
        mTvGetCode.setEnabled(false);
        mTvGetCode.setTextColor(Color.parseColor("#ffbbbbbb"));
        mTvGetCode.setTag(Integer.valueOf(120));
        mTimerFuture = EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 121, new EvlaRiaFutureListener(getActivity()) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Same countdown as PhoneVerifyFragment.SmsTimerListener: show the value and
                // decrement it, and at 0 enable the button and reload 120.
                int time = ((Integer) mTvGetCode.getTag()).intValue();
                if (time == 0) {
                    mTvGetCode.setText(R.string.bind_phone_sms);
                    mTvGetCode.setEnabled(true);
                    mTvGetCode.setTextColor(Color.parseColor("#ff2e2e2e"));
                    mTvGetCode.setTag(Integer.valueOf(120));
                } else {
                    mTvGetCode.setText(mContext.getString(R.string.register_getcode, Integer.valueOf(time)));
                    mTvGetCode.setTag(Integer.valueOf(time - 1));
                }
            }
        });
    }

    private void next() {
        final String code = mEtSmsCode.getText().toString().trim();
        if (StringUtil.isBlank(code)) {
            EvlaRiaUtil.toast(getActivity(), R.string.bind_phone_code_empty);
            return;
        }
        if (type == Register1Activity.TYPE) {
            // the code is checked with the registration itself
            IntentManager.goRegister3Activity(getActivity(), phone, code, type);
            return;
        }
        EvlaRiaFutureListener listener = new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                // Reached only for the reset and the phone change, because registration returned
                // above.
                if (type == PasswordGetBack1Activity.TYPE) {
                    IntentManager.goForget3Activity(getActivity(), phone, code, type);
                } else {
                    IntentManager.goModifyPhone2Activity(getActivity());
                }
            }
        };
        // The reset checks with validPhoneVerfyCode. The phone change sends the user id, the
        // phone, the picture code if one is shown, the SMS code and the source to checkPhone.
        if (type == PasswordGetBack1Activity.TYPE) {
            EvlaRiaApplication.mEvlaRiaFuture.validPhoneVerfyCode(phone, code, listener);
        } else {
            // null when no picture code was asked for, matching what sendCode sent.
            String imgCode = mImgCodeRoot.getVisibility() == View.VISIBLE ? mEtImgCode.getText().toString().trim() : null;
            EvlaRiaApplication.mEvlaRiaFuture.checkPhone(EvlaRiaApplication.mUser.getUserId(), phone, imgCode, code,
                    getSource(), listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerFuture != null) {
            // Stops the ticks so they no longer update the button after the fragment is gone.
            mTimerFuture.cancel();
        }
    }
}
