/*
 * Lets the signed-in user prove a new phone by SMS code and then bind it or swap it in, with type
 * choosing bind or modify requests throughout. getCode runs a chain: checkPhone checks the form,
 * the server checks that the phone may be used, loadKey stores the picture-code key, and sendCode
 * requests the SMS and starts a 120-second countdown on the button. commit sends phone and code
 * with BindPhoneListener or ModifyPhoneListener, which drive the waiting dialog and the screens
 * that follow. key and keyPhone carry state from the check to later taps. The static checkPhone
 * and loadImgCode are also called from the other fragments.
 */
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
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.activity.BindPhone1Activity;
import com.evlaria.app.ui.activity.HomeActivity;
import com.evlaria.app.ui.base.BaseFragment;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;

/**
 * A new phone for the signed-in user, proved by the SMS code sent to it: bound to an account that
 * has none (BindPhone1Activity.TYPE) or put in place of the bound one (ModifyPhone2Activity.TYPE).
 * The server first checks that the phone may be used, then the code is sent.
 */
public class PhoneVerifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Compared only with BindPhone1Activity.TYPE; any other value is handled as a phone change.
     */
    private int type;
    /**
     * Optional text shown above the form; initView hides its view when this is blank.
     */
    private String message;

    /**
     * Key of the phone's picture-code answer, and the phone it belongs to.
     */
    String key;
    /**
     * Stays null until an isNeedPicCode request completes, so the first get-code tap always runs
     * the full server check.
     */
    String keyPhone;

    private EditText mInputPhone;
    /**
     * Its visibility is the record of whether the server asked for a picture code: sendCode, its
     * failure path and the picture reload all read it.
     */
    private View mImgCodeRoot;
    private EditText mInputImgCode;
    private ImageView mImgCodeImage;
    private EditText mInputSmscode;
    /**
     * Package-private so SmsTimerListener can read and write the countdown kept in its tag.
     */
    TextView mInputSmscodeGet;
    /**
     * Package-private because the static listener classes cancel it directly.
     */
    WaitingDialog mLoadingDialog;
    /**
     * Kept so onDestroy can stop the countdown.
     */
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
        // Seeded so the tag always holds an Integer before any timer tick reads it.
        mInputSmscodeGet.setTag(Integer.valueOf(120));

        mInputSmscodeGet.setOnClickListener(this);
        mImgCodeImage.setOnClickListener(this);
        content.findViewById(R.id.phone_verify_id_commit).setOnClickListener(this);
        // Only the phone change listens for the success broadcast; binding finishes its own
        // activity in BindPhoneListener.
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
            // Closes the whole activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * Lets the static listeners show the dialog from onStart.
     */
    void showLoadingDialog() {
        mLoadingDialog.show();
    }

    private String getSource() {
        // The same source string goes to isNeedPicCode, sendSms and the picture URL, so all three
        // requests name the same flow.
        return type == BindPhone1Activity.TYPE ? "BIND_PHONE" : ESmsType.MODIFY_PHONE.toString();
    }

    /**
     * Returns the typed phone, or null after telling what is wrong with it.
     */
    static String checkPhone(Context context, EditText input) {
        // Trimmed so surrounding spaces neither fail validation nor reach the server.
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
        // A repeat tap for the phone that was already checked goes straight to sending, which is
        // how a typed picture code gets submitted. Typing a different number fails this test and
        // reruns the checks.
        if (phone.equals(keyPhone)) {
            sendCode(phone);
            return;
        }
        // loadKey runs only from onComplete, so a failed availability check ends the chain with no
        // key stored.
        EvlaRiaFutureListener checkListener = new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                loadKey(phone);
            }
        };
        String userId = EvlaRiaApplication.mUser.getUserId();
        if (type == BindPhone1Activity.TYPE) {
            // Binding and changing use different availability checks. The bind call passes null as
            // its third argument.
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
                // key and keyPhone are set together, so the next tap for the same phone reuses
                // this key.
                key = resp.getData().getKey();
                keyPhone = phone;
                // When a picture code is needed, no SMS is sent now: the picture is shown, and the
                // user types it and taps get-code again, which goes through the keyPhone shortcut
                // into sendCode.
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
        // A visible picture-code row means the picture code is required, and a blank entry stops
        // before any request is made.
        if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
            imgCode = mInputImgCode.getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                EvlaRiaUtil.toast(getActivity(), R.string.common_need_image_code);
                return;
            }
        }
        // imgCode stays null when no picture code was asked for; key comes from the last loadKey.
        EvlaRiaApplication.mEvlaRiaFuture.sendSms(phone, getSource(), imgCode, key, new LoadingListener(getActivity(), mLoadingDialog) {

            @Override
            public void onComplete(AgnettyResult result) {
                super.onComplete(result);
                EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_success);
                // The countdown starts only after the server accepts the send.
                startTimer();
            }

            @Override
            public void onException(AgnettyResult result) {
                super.onException(result);
                // The generic failure toast is skipped when PasswordFragment.isToldByListener says
                // the listener already reported this result.
                if (!PasswordFragment.isToldByListener(result)) {
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_sms_failure);
                }
                if (mImgCodeRoot.getVisibility() == View.VISIBLE) {
                    // After a failed send with a picture code on screen, a fresh picture is
                    // fetched for the next try.
                    loadImgCode();
                }
            }
        });
    }

    private void loadImgCode() {
        // Shows the picture in this fragment's image view, for this fragment's source.
        loadImgCode(mImgCodeImage, getSource());
    }

    /**
     * Fetches a new picture code; it is never cached, so each call shows a fresh one.
     */
    static void loadImgCode(ImageView view, String source) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        // For example, binding asks for GET_IMAGE_VERIFY + "?verifyFrom=BIND_PHONE".
        EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom=" + source,
                view, options);
    }

    private void startTimer() {
        // Disabling the button blocks another send while the countdown runs; the last tick of
        // SmsTimerListener enables it again.
        mInputSmscodeGet.setEnabled(false);
        mInputSmscodeGet.setTextColor(Color.parseColor("#ffbbbbbb"));
        // Reloaded to 120 so every send starts a full countdown.
        mInputSmscodeGet.setTag(Integer.valueOf(120));
        // 121 ticks: 120 down to 1 on the button, then 0 gives it back.
        mTimerFuture = EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 121, new SmsTimerListener(this, getActivity()));
    }

    /**
     * Only checks that the fields are filled in: it does not require that a code was requested in
     * this session.
     */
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
            // The argument orders differ: bindPhone takes (phone, code, userId) and modifyPhone
            // takes (phone, userId, code).
            EvlaRiaApplication.mEvlaRiaFuture.bindPhone(phone, code, userId, new BindPhoneListener(this, getActivity(), phone));
        } else {
            EvlaRiaApplication.mEvlaRiaFuture.modifyPhone(phone, userId, code, new ModifyPhoneListener(this, getActivity(), phone));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case the fragment is destroyed while a request is still showing
        // it.
        mLoadingDialog.cancel();
        if (mTimerFuture != null) {
            // Stops the ticks so they no longer update the button after the fragment is gone.
            mTimerFuture.cancel();
        }
    }

    /**
     * Result of bindPhone. onStart shows the fragment's dialog; onComplete, onException and
     * onNetUnavaiable each cancel it.
     */
    static class BindPhoneListener extends EvlaRiaFutureListener {
        final PhoneVerifyFragment fragment;
        final String phone;

        BindPhoneListener(PhoneVerifyFragment fragment, Context context, String phone) {
            super(context);
            this.fragment = fragment;
            this.phone = phone;
        }

        public void onComplete(AgnettyResult agnettyresult)
        {
            super.onComplete(agnettyresult);
            fragment.mLoadingDialog.cancel();
            // Opens password setup when the account has no password (havePwd other than 1), but the
            // phone is still recorded and the activity finished below either way.
            if(1 != EvlaRiaApplication.mUser.getHavePwd())
            {
                IntentManager.goSettingPasswordActivity(fragment.getActivity(), phone);
            }
            // The new phone is stored on the signed-in user before the broadcast, so screens
            // reacting to the broadcast see the bound phone.
            EvlaRiaApplication.mUser.setBindPhone(phone);
            // Tells other screens the bind succeeded; the activity is then finished either way.
            IntentManager.sendBindPhoneSuccessBroadcast(fragment.getActivity());
            com.evlaria.app.utils.EvlaRiaUtil.toast(fragment.getActivity(), com.evlaria.app.R.string.bind_phone_bind_sucess);
            fragment.getActivity().finish();
        }

        public void onException(AgnettyResult agnettyresult)
        {
            super.onException(agnettyresult);
            fragment.mLoadingDialog.cancel();
            // The code filter applies only to AgnettyException; its codes decide whether the
            // generic failure is toasted.
            if(agnettyresult.getException() instanceof AgnettyException)
            {
                AgnettyException agnettyexception = (AgnettyException)agnettyresult.getException();
                // A failure toast appears only for codes outside 200, 700–799, 4001 and 999. For
                // example, 500 or 800 toasts and 750 does not.
                if(agnettyexception.getCode() != 200 && (agnettyexception.getCode() < 700 || agnettyexception.getCode() > 799) && agnettyexception.getCode() != 4001 && agnettyexception.getCode() != 999)
                    EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
            } else
            {
                // Any exception that is not an AgnettyException always toasts the failure.
                EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
            }
        }

        public void onNetUnavaiable(AgnettyResult agnettyresult)
        {
            super.onNetUnavaiable(agnettyresult);
            // Network loss only dismisses the dialog, with no toast.
            fragment.mLoadingDialog.cancel();
        }

        public void onStart(AgnettyResult agnettyresult)
        {
            super.onStart(agnettyresult);
            fragment.showLoadingDialog();
        }
    }

    /**
     * Result of modifyPhone. Unlike BindPhoneListener, it neither stores the phone on the user nor
     * finishes the activity itself; it only toasts and navigates.
     */
    static class ModifyPhoneListener extends EvlaRiaFutureListener {
        final PhoneVerifyFragment fragment;
        final String phone;
        ModifyPhoneListener(PhoneVerifyFragment phoneverifyfragment, Context context, String phone)
        {
            super(context);
            fragment = phoneverifyfragment;
            this.phone = phone;
        }

        public void onComplete(AgnettyResult agnettyresult)
        {
            super.onComplete(agnettyresult);
            fragment.mLoadingDialog.cancel();
            // The success toast comes before the navigation, for both kinds of account.
            EvlaRiaUtil.toast(fragment.getActivity(), com.evlaria.app.R.string.modify_phone_success);
            // Accounts without a password (havePwd other than 1) go to password setup with the new
            // number; others go home, on the mine tab.
            if(1 != EvlaRiaApplication.mUser.getHavePwd())
                IntentManager.goSettingPasswordActivity(fragment.getActivity(), phone);
            else
                IntentManager.goHomeActivity(fragment.getActivity(), HomeActivity.TAB_MINE);
        }

        public void onException(AgnettyResult agnettyresult)
        {
            super.onException(agnettyresult);
            fragment.mLoadingDialog.cancel();
            if(agnettyresult.getException() instanceof AgnettyException)
            {
                AgnettyException agnettyexception = (AgnettyException)agnettyresult.getException();
                // No toast for 200, 700–799, 4001 or 999. The failure text is the bind failure string
                // here as well.
                if(agnettyexception.getCode() != 200 && (agnettyexception.getCode() < 700 || agnettyexception.getCode() > 799) && agnettyexception.getCode() != 4001 && agnettyexception.getCode() != 999)
                    EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
            } else
            {
                EvlaRiaUtil.toast(mContext, com.evlaria.app.R.string.bind_phone_bind_failure);
            }
        }

        public void onNetUnavaiable(AgnettyResult agnettyresult)
        {
            super.onNetUnavaiable(agnettyresult);
            // Network loss only dismisses the dialog, with no toast.
            fragment.mLoadingDialog.cancel();
        }

        public void onStart(AgnettyResult agnettyresult)
        {
            super.onStart(agnettyresult);
            // Each callback above that ends the request cancels this dialog.
            fragment.showLoadingDialog();
        }
    }

    /**
     * One countdown tick, run by the schedule set up in startTimer.
     */
    static class SmsTimerListener extends EvlaRiaFutureListener {
        final PhoneVerifyFragment fragment;
        SmsTimerListener(PhoneVerifyFragment phoneverifyfragment, Context context)
        {
            super(context);
            fragment = phoneverifyfragment;
        }

        public void onComplete(AgnettyResult agnettyresult)
        {
            super.onComplete(agnettyresult);
            // The tag holds the remaining seconds as an Integer and must be set before the first tick.
            // Each completion counts as one tick.
            int i = ((Integer)fragment.mInputSmscodeGet.getTag()).intValue();
            // For example: on the first tick the tag is 120, so the button shows 120 and stores
            // 119. On the 120th tick it shows 1 and stores 0, and on the 121st tick it reads 0 and
            // restores the button.
            if(i == 0)
            {
                fragment.mInputSmscodeGet.setText(com.evlaria.app.R.string.bind_phone_sms);
                fragment.mInputSmscodeGet.setEnabled(true);
                fragment.mInputSmscodeGet.setTextColor(Color.parseColor("#ff2e2e2e"));
                // At 0 the button is re-enabled and the counter reloaded, so 120 shows 120 down to 1,
                // then resets on the 121st tick.
                fragment.mInputSmscodeGet.setTag(Integer.valueOf(120));
            } else
            {
                // Shows the remaining seconds through the register_getcode format string.
                fragment.mInputSmscodeGet.setText(mContext.getString(com.evlaria.app.R.string.register_getcode, new Object[] {
                        Integer.valueOf(i)
                }));
                // Decremented only in this branch; the zero branch reloads the tag instead.
                fragment.mInputSmscodeGet.setTag(Integer.valueOf(i - 1));
            }
        }
    }
}
