package com.evlaria.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.BindPhone1Activity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

/**
 * A new phone for the signed-in user, proved by the SMS code sent to it: bound to an account that
 * has none (BindPhone1Activity.TYPE) or put in place of the bound one (ModifyPhone2Activity.TYPE).
 * The server first checks that the phone may be used, then the code is sent. Its anonymous
 * classes stay at five at most, as PhoneVerifyFragment$6 to $8 are the listeners it names.
 */
public class PhoneVerifyFragment extends BaseFragment implements View.OnClickListener {

    private int type;
    private String message;

    /**
     * Key of the phone's picture-code answer, and the phone it belongs to.
     */
    String key;
    String keyPhone;

    private EditText mInputPhone;
    private View mImgCodeRoot;
    private EditText mInputImgCode;
    private ImageView mImgCodeImage;
    private EditText mInputSmscode;
    TextView mInputSmscodeGet;
    WaitingDialog mLoadingDialog;
    private AgnettyFuture mTimerFuture;

    public static PhoneVerifyFragment newInstance(int type, String message) {
        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void preInit() {
        type = getArguments().getInt("type");
        message = getArguments().getString("message");
        mLoadingDialog = new WaitingDialog(getActivity(), getString(R.string.common_loading_tip));
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.fragment_phone_verify);
    }

    @Override
    public void initView(View content) {
        TextView messageText = (TextView) content.findViewById(R.id.phone_verify_id_message);
        if (StringUtil.isNotBlank(message)) {
            messageText.setText(message);
        } else {
            messageText.setVisibility(View.GONE);
        }
        mInputPhone = (EditText) content.findViewById(R.id.phone_verify_id_phone);
        mImgCodeRoot = content.findViewById(R.id.phone_verify_id_img_code_root);
        mInputImgCode = (EditText) content.findViewById(R.id.phone_verify_id_img_code);
        mImgCodeImage = (ImageView) content.findViewById(R.id.phone_verify_id_img_code_img);
        mInputSmscode = (EditText) content.findViewById(R.id.phone_verify_id_code);
        mInputSmscodeGet = (TextView) content.findViewById(R.id.phone_verify_id_get_code);
        mInputSmscodeGet.setTag(Integer.valueOf(120));

        mInputSmscodeGet.setOnClickListener(this);
        mImgCodeImage.setOnClickListener(this);
        content.findViewById(R.id.phone_verify_id_commit).setOnClickListener(this);
        if (type != BindPhone1Activity.TYPE) {
            // the new phone's step closes once the phone is changed
            registerAction("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.phone_verify_id_get_code:
            getCode();
            break;
        case R.id.phone_verify_id_img_code_img:
            loadImgCode();
            break;
        case R.id.phone_verify_id_commit:
            commit();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onReceive(Intent intent) {
        super.onReceive(intent);
        if ("com.evlaria.app.BROADCAST_ACTION_MODIFY_PHONE_SUCCESS_ACTION".equals(intent.getAction())) {
            getActivity().finish();
        }
    }

    void showLoadingDialog() {
        mLoadingDialog.show();
    }

    private String getSource() {
        return type == BindPhone1Activity.TYPE ? "BIND_PHONE" : ESmsType.MODIFY_PHONE.toString();
    }

    /**
     * Returns the typed phone, or null after telling what is wrong with it.
     */
    static String checkPhone(Context context, EditText input) {
        String phone = input.getText().toString().trim();
        if (StringUtil.isBlank(phone)) {
            EvlaRiaUtil.toast(context, R.string.bind_phone_phone_empty);
            return null;
        }
        if (!ValidateUtil.isPhone(phone)) {
            EvlaRiaUtil.toast(context, R.string.bind_phone_phone_error);
            return null;
        }
        return phone;
    }

    /**
     * First asks whether the phone may be used and whether a picture code is needed; the code is
     * sent when none is, or once it is typed.
     */
    private void getCode() {
        final String phone = checkPhone(getActivity(), mInputPhone);
        if (phone == null) {
            return;
        }
        if (phone.equals(keyPhone)) {
            sendCode(phone);
            return;
        }
        EvlaRiaFutureListener checkListener = new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                loadKey(phone);
            }
        };
        String userId = EvlaRiaApplication.mUser.getUserId();
        if (type == BindPhone1Activity.TYPE) {
            EvlaRiaApplication.mEvlaRiaFuture.bindPhoneVerifyPhone(phone, userId, null, checkListener);
        } else {
            EvlaRiaApplication.mEvlaRiaFuture.verifyPhoneByModify(phone, userId, checkListener);
        }
    }

    private void loadKey(final String phone) {
        EvlaRiaApplication.mEvlaRiaFuture.isNeedPicCode(phone, getSource(), new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
                key = resp.getData().getKey();
                keyPhone = phone;
                if (resp.getData().isShowPicCode()) {
                    mImgCodeRoot.setVisibility(View.VISIBLE);
                    loadImgCode();
                    EvlaRiaUtil.toast(mContext, R.string.common_need_image_code);
                } else {
                    mImgCodeRoot.setVisibility(View.GONE);
                    sendCode(phone);
                }
            }
        });
    }

    private void sendCode(String phone) {
        String imgCode = null;
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mInputImgCode.getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                EvlaRiaUtil.toast(getActivity(), R.string.common_need_image_code);
                return;
            }
        }
        EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, getSource(), imgCode, key, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_success);
                startTimer();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                if (!PasswordFragment.isToldByListener(result)) {
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
                }
                if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
                    loadImgCode();
                }
            }
        });
    }

    private void loadImgCode() {
        loadImgCode(mImgCodeImage, getSource());
    }

    /**
     * Fetches a new picture code; it is never cached, so each call shows a fresh one.
     */
    static void loadImgCode(ImageView view, String source) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + source,
                view, options);
    }

    private void startTimer() {
        mInputSmscodeGet.setEnabled(false);
        mInputSmscodeGet.setTextColor(Color.parseColor("#ffbbbbbb"));
        mInputSmscodeGet.setTag(Integer.valueOf(120));
        // 121 ticks: 120 down to 1 on the button, then 0 gives it back.
        mTimerFuture = EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 121, new PhoneVerifyFragment$8(this, getActivity()));
    }

    private void commit() {
        String phone = checkPhone(getActivity(), mInputPhone);
        if (phone == null) {
            return;
        }
        String code = mInputSmscode.getText().toString().trim();
        if (StringUtil.isBlank(code)) {
            EvlaRiaUtil.toast(getActivity(), R.string.bind_phone_code_empty);
            return;
        }
        String userId = EvlaRiaApplication.mUser.getUserId();
        if (type == BindPhone1Activity.TYPE) {
            EvlaRiaApplication.mEvlaRiaFuture.bindPhone(phone, code, userId, new PhoneVerifyFragment$6(this, getActivity(), phone));
        } else {
            EvlaRiaApplication.mEvlaRiaFuture.modifyPhone(phone, userId, code, new PhoneVerifyFragment$7(this, getActivity(), phone));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoadingDialog.cancel();
        if (mTimerFuture != null) {
            mTimerFuture.cancel();
        }
    }
}
