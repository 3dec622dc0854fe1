/*
 * Runs the receipt confirmation for one order, gated by an SMS code sent to a phone. onCreate
 * shows the order summary and picks the phone: a bound phone has its key requested at once, while
 * a typed number has its key requested once it validates. KeyListener records the key with its
 * phone and shows or hides the picture-code row; the get-code button then either sends the SMS
 * through sendSms or requests a key again. SmsListener marks the SMS as sent and, on code 200,
 * starts a countdown on the button. The confirm button checks the code and submits it through
 * exeConfirmReceive. Closing the dialog cancels each stored request.
 */
package com.evlaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.Order;
import com.evlaria.app.data.bean.resp.EvlariaSimpleResp;
import com.evlaria.app.data.enums.ESmsType;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.constant.EvlaRiaCst$REQUEST_API;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EvlaRiaUtil;
import com.evlaria.app.utils.ValidateUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own button clicks; onClick dispatches on the view id.
 */
public class ConfirmReceiveDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before onCreate, which reads it without a null check; only the three-argument
     * constructor sets it.
     */
    private Order mOrder;
    Context mContext;
    /**
     * The phone the SMS goes to. Once the key is loaded it is the phone the key belongs to.
     */
    String mPhone;
    /**
     * Key from the picture-code check of mPhone; the SMS request sends it as its sign.
     */
    String mKey;
    /**
     * True only after a key response has completed for mPhone. loadKey clears it at the start of
     * each request, so the get-code button cannot send with a key meant for another number while a
     * request is running.
     */
    boolean mKeyLoaded;
    /**
     * Set on any completion of the SMS request and never reset; the confirm button refuses to
     * submit until it is true.
     */
    boolean mSmsSent;
    /**
     * Each of these four fields holds only the latest request of its kind, so that cancel, dismiss
     * and getFutures can reach it.
     */
    private AgnettyFuture mConfirmReceiveGoodsNewFuture;
    private AgnettyFuture mScheduleFuture;
    private AgnettyFuture mKeyFuture;
    private AgnettyFuture mSmsFuture;

    /**
     * Leaves mOrder null, so onCreate would fail on a dialog built this way.
     */
    public ConfirmReceiveDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ConfirmReceiveDialog(Context context, int theme, Order order) {
        super(context, theme);
        mContext = context;
        this.mOrder = order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);

        ((TextView) this.findViewById(R.id.order_detail_id_confirm_title)).setText(R.string.order_detail_confirm_receive);

        // The product line is filled only when the order has items. With exactly one item it shows
        // the shop and that product. With two or more it shows the first product plus a trailing
        // suffix.
        if (ListUtil.isNotEmpty(mOrder.getOrderItems())) {
            if (ListUtil.getCount(mOrder.getOrderItems()) == 1) {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_name)).setText("来自"
                        + mOrder.getShopName() + "的"
                        + mOrder.getOrderItems().get(0).getProductName());
            } else {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_name)).setText("来自"
                        + mOrder.getShopName() + "的"
                        + mOrder.getOrderItems().get(0).getProductName() + "等等");
            }
        }

        // The price line is set only for a positive total; a zero fee keeps whatever the layout
        // shows.
        if (mOrder.getTotalFee() > 0) {
            ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_price)).setText(mContext.getString(
                    R.string.order_detail_confirm_receive_product_fee, mOrder.getTotalFee()));
        }

        // 绑定手机
        if (StringUtil.isNotBlank(EvlaRiaApplication.mUser.getBindPhone())) {
            // With a bound phone, the number is fixed and its key is requested straight away, so
            // the typed-phone field is hidden.
            mPhone = EvlaRiaApplication.mUser.getBindPhone();

            this.findViewById(R.id.order_detail_id_confirm_user_phone).setVisibility(View.GONE);
            this.findViewById(R.id.order_detail_id_confirm_user_phone_binded).setVisibility(
                    View.VISIBLE);
            // The mask keeps characters 0–2 and everything from index 7 on. For example,
            // "12345678901" becomes "123****8901". A number of 8 characters or fewer is shown as
            // is.
            if (mPhone.length() > 8) {
                String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_user_phone_binded)).setText(mContext.getString(
                        R.string.order_detail_confirm_receive_binded_phone, phone));
            } else {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_user_phone_binded)).setText(mContext.getString(
                        R.string.order_detail_confirm_receive_binded_phone, mPhone));
            }
            loadKey(mPhone);
        } else {
            // With no bound phone, the user types the number, and mPhone stays null until a key
            // response sets it.
            this.findViewById(R.id.order_detail_id_confirm_user_phone).setVisibility(View.VISIBLE);
            this.findViewById(R.id.order_detail_id_confirm_user_phone_binded).setVisibility(
                    View.GONE);
            // The key of a typed phone is loaded as soon as the number is complete.
            ((EditText) this.findViewById(R.id.order_detail_id_confirm_user_phone)).addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String phone = s.toString().trim();
                    // A new key is requested only for a valid number that differs from the phone
                    // whose key is already loaded, so edits that end on the same number send no
                    // new request.
                    if (ValidateUtil.isPhone(phone) && !(mKeyLoaded && phone.equals(mPhone))) {
                        loadKey(phone);
                    }
                }
            });
        }

        findViewById(R.id.order_detail_id_confirm_pic_code_img).setOnClickListener(this);
        findViewById(R.id.order_detail_id_confirm_get_psw).setOnClickListener(this);
        findViewById(R.id.order_detail_id_confirm_cancel).setOnClickListener(this);
        findViewById(R.id.order_detail_id_confirm_determine).setOnClickListener(this);
        // Only the cancel button, the back key or a success closes the dialog; touches outside it
        // do not.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 90% of the device width, applied after super.show(). For example, a 1080 px
        // screen gives 972 px.
        params.width = (int) (DeviceUtil.getDevice(mContext).getWidth() * 0.9);

        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.order_detail_id_confirm_get_psw:
                // In the bound case the number is mPhone. Otherwise it is read from the field and
                // must be non-blank and a valid phone before anything is sent.
                String phone = mPhone;
                if (StringUtil.isBlank(EvlaRiaApplication.mUser.getBindPhone())) {
                    EditText mEtPhone = (EditText) this.findViewById(R.id.order_detail_id_confirm_user_phone);
                    phone = mEtPhone.getText().toString().trim();
                    if (StringUtil.isBlank(phone)) {
                        EvlaRiaUtil.toast(mContext, R.string.bind_phone_phone_empty);
                        return;
                    }
                    if (!ValidateUtil.isPhone(phone)) {
                        EvlaRiaUtil.toast(mContext, R.string.bind_phone_phone_error);
                        return;
                    }
                }
                // loadKey does not send the SMS itself, because KeyListener only stores the key
                // and toggles the picture code. After a number change the user must tap again once
                // the key has arrived.
                if (mKeyLoaded && phone.equals(mPhone)) {
                    sendSms();
                } else {
                    // The SMS needs the phone's key; the key request also tells whether a picture
                    // code must be typed first.
                    loadKey(phone);
                }
                break;
            // Tapping the picture-code image fetches a new one.
            case R.id.order_detail_id_confirm_pic_code_img:
                loadPicCode();
                break;
            case R.id.order_detail_id_confirm_cancel:
                this.cancel();
                break;
            case R.id.order_detail_id_confirm_determine:
                // Checked in order: an SMS must have been sent, the code must be non-blank, then
                // it must be exactly 6 characters after trimming. Only the length is checked, so
                // "12345" is rejected and "abcdef" passes.
                if (!mSmsSent) {
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_code_empty);
                    return;
                }
                // 校验密码
                EditText mEtSms = (EditText) this.findViewById(R.id.order_detail_id_confirm_password);
                if (StringUtil.isBlank(mEtSms.getText().toString().trim())) {
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_code_empty);
                    return;
                }

                if (!(6 == mEtSms.getText().toString().trim().length())) {
                    EvlaRiaUtil.toast(mContext, R.string.bind_phone_code_error);
                    return;
                }

                exeConfirmReceive(mEtSms.getText().toString().trim());
                break;
            default:
                break;
        }

    }

    /**
     * Submits mPhone, the user id, the order id and the code. The waiting dialog opens on start
     * and is closed on completion, network loss and exception alike.
     */
    private void exeConfirmReceive(String smsCode) {
        final WaitingDialog dialog = new WaitingDialog(mContext,
                mContext.getString(R.string.order_detail_confirm_receive_tips));

        mConfirmReceiveGoodsNewFuture = EvlaRiaApplication.mEvlaRiaFuture.confirmReceiveGoodsNew(
                mPhone, EvlaRiaApplication.mUser.getUserId(), mOrder.getId(), smsCode,
                new EvlaRiaFutureListener(mContext) {

                    @Override
                    public void onStart(AgnettyResult result) {
                        super.onStart(result);
                        dialog.show();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        dialog.cancel();
                        BaseResponse resp = (BaseResponse) result.getAttach();

                        // Only a non-null response with code 200 counts as success. Success saves
                        // mPhone as the user's bound phone, closes this dialog and broadcasts the
                        // order's new status. Anything else shows the failure toast.
                        if (null != resp && resp.getCode() == 200) {
                            EvlaRiaApplication.mUser.setBindPhone(mPhone);
                            ConfirmReceiveDialog.this.cancel();
                            IntentManager.sendOrderStatusBroadcast(mContext, mOrder.getId(), null);
                            EvlaRiaUtil.toast(mContext, R.string.order_detail_confirm_receive_success_tips);
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.order_detail_confirm_receive_fail_tips);
                        }
                    }

                    @Override
                    public void onNetUnavaiable(AgnettyResult result) {
                        super.onNetUnavaiable(result);
                        dialog.cancel();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        super.onException(result);
                        dialog.cancel();
                        // An attached Boolean true means the exception message is shown to the
                        // user. Any other attachment, including false, falls through to the
                        // generic failure toast.
                        if (result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean) result.getAttach();

                            if (flag) {
                                EvlaRiaUtil.toast(mContext, result.getException().getMessage());
                                return;
                            }
                        }
                        EvlaRiaUtil.toast(mContext,
                                R.string.order_detail_confirm_receive_fail_tips);
                    }
                });
    }

    /**
     * The listener carries the phone the key was requested for, so the result is stored against
     * that number rather than against whatever is typed when it arrives.
     */
    private void loadKey(String phone) {
        mKeyLoaded = false;
        mKeyFuture = EvlaRiaApplication.mEvlaRiaFuture.isNeedPicCode(phone, ESmsType.ORDER_CONFIRM.toString(),
                new KeyListener(this, mContext, phone));
    }

    /**
     * Sends the SMS code to mPhone, with the typed picture code when one is asked for.
     */
    private void sendSms() {
        String imgCode = null;
        // The picture code is read only while its row is visible, which is the case only when
        // KeyListener asked for it; otherwise imgCode is sent as null.
        if (findViewById(R.id.order_detail_id_confirm_pic_code_root).getVisibility() == View.VISIBLE) {
            imgCode = ((EditText) findViewById(R.id.order_detail_id_confirm_pic_code)).getText().toString().trim();
            if (StringUtil.isBlank(imgCode)) {
                EvlaRiaUtil.toast(mContext, R.string.register_code_empty);
                return;
            }
        }
        // mPhone and mKey are sent together; both were set by the same KeyListener completion.
        mSmsFuture = EvlaRiaApplication.mEvlaRiaFuture.sendSms(mPhone, ESmsType.ORDER_CONFIRM.toString(), imgCode, mKey,
                new SmsListener(this, mContext));
    }

    /**
     * Called by SmsListener only for a response with code 200.
     */
    void onSmsSent() {
        timer();
    }

    /**
     * Fetches a new picture code. It is never cached, so each call shows a fresh one.
     */
    void loadPicCode() {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
        // The URL is the same on every call, with verifyFrom set to the ORDER_CONFIRM type name.
        EvlaRiaApplication.mImageLoader.displayImage(EvlaRiaCst$REQUEST_API.GET_IMAGE_VERIFY + "?verifyFrom="
                + ESmsType.ORDER_CONFIRM.toString(), (ImageView) findViewById(R.id.order_detail_id_confirm_pic_code_img),
                options, new PicCodeLoadingListener(this, mContext));
    }

    /**
     * This visibility is what sendSms checks to decide whether a picture code is required.
     */
    private void showPicCode(boolean show) {
        findViewById(R.id.order_detail_id_confirm_pic_code_root).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The requests this dialog started, for the owner to cancel.
     */
    public List<AgnettyFuture> getFutures() {
        List<AgnettyFuture> futures = new ArrayList<AgnettyFuture>();
        // Requests never started are skipped, so the list is empty before the first request.
        AgnettyFuture[] all = {mKeyFuture, mSmsFuture, mConfirmReceiveGoodsNewFuture, mScheduleFuture};
        for (AgnettyFuture future : all) {
            if (null != future) {
                futures.add(future);
            }
        }
        return futures;
    }

    /**
     * The button's tag holds the seconds left, starting at 60, and the button stays disabled until
     * the count runs out.
     */
    private void timer() {
        final Button mBtnTimer = (Button) this.findViewById(R.id.order_detail_id_confirm_get_psw);
        mBtnTimer.setEnabled(false);
        mBtnTimer.setTag(60);

        mScheduleFuture = EvlaRiaApplication.mEvlaRiaFuture.schedule(0, 1000, 60,
                new EvlaRiaFutureListener(mContext) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

                        // Each callback shows the current tag and then decrements it: the first
                        // shows 60 and leaves 59. When the tag reads 1, the callback restores the
                        // label, re-enables the button and resets the tag to 60, which happens on
                        // the 60th callback.
                        int time = (Integer) mBtnTimer.getTag();
                        if (time == 1) {
                            mBtnTimer.setText(R.string.bind_phone_sms);
                            mBtnTimer.setEnabled(true);
                            mBtnTimer.setTag(60);
                        } else {
                            mBtnTimer.setText(mContext.getString(R.string.bind_phone_timer, time));
                            mBtnTimer.setTag(time - 1);
                        }

                    }
                });
    }

    @Override
    public void cancel() {
        // Both cancel and dismiss stop every stored request; any of the four may still be null if
        // that step was never reached.
        super.cancel();
        if (null != mKeyFuture)
            mKeyFuture.cancel();
        if (null != mSmsFuture)
            mSmsFuture.cancel();
        if (null != mConfirmReceiveGoodsNewFuture)
            mConfirmReceiveGoodsNewFuture.cancel();
        if (null != mScheduleFuture)
            mScheduleFuture.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mKeyFuture)
            mKeyFuture.cancel();
        if (null != mSmsFuture)
            mSmsFuture.cancel();
        if (null != mConfirmReceiveGoodsNewFuture)
            mConfirmReceiveGoodsNewFuture.cancel();
        if (null != mScheduleFuture)
            mScheduleFuture.cancel();
    }

    /**
     * Listener for the key request tied to one phone. Completion records the key and phone on the
     * dialog and decides whether a picture-code step follows.
     */
    static class KeyListener extends EvlaRiaFutureListener {
        /**
         * This is a static nested class, so the dialog is reached through this explicit reference.
         */
        final ConfirmReceiveDialog dialog;
        final String phone;

        KeyListener(ConfirmReceiveDialog dialog, Context context,
                final String phone) {
            super(context);
            this.dialog = dialog;
            this.phone = phone;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            // These flags are set before the response is read, so they stay set even if reading its
            // data throws.
            this.dialog.mKeyLoaded = true;
            // When two key requests overlap, the one that completes last decides mPhone and mKey.
            this.dialog.mPhone = this.phone;
            EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
            this.dialog.mKey = resp.getData().getKey();
            // the flag passed on tells the dialog whether a picture code is required
            if (resp.getData().isShowPicCode()) {
                // Showing the row makes sendSms require a typed picture code; hiding it makes
                // sendSms send none.
                this.dialog.showPicCode(true);
                // An image is requested only when the response asks for a picture code.
                dialog.loadPicCode();
            } else {
                this.dialog.showPicCode(false);
            }

        }

        /**
         * These three overrides only call the base listener.
         */
        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
        }

        @Override
        public void onNetUnavaiable(AgnettyResult result) {
            super.onNetUnavaiable(result);
        }

        @Override
        public void onStart(AgnettyResult result) {
            super.onStart(result);
        }
    }

    /**
     * Listener for the SMS send request. Only completion and failure add behavior to the base
     * listener.
     */
    static class SmsListener extends EvlaRiaFutureListener {
        final ConfirmReceiveDialog dialog;

        SmsListener(ConfirmReceiveDialog dialog, Context context) {
            super(context);
            this.dialog = dialog;
        }

        @Override
        public void onComplete(AgnettyResult result) {
            super.onComplete(result);
            // Set on every completion, even when the code is not 200. onSmsSent runs only for code
            // 200.
            this.dialog.mSmsSent = true;
            EvlariaSimpleResp resp = (EvlariaSimpleResp) result.getAttach();
            // A non-200 response starts no countdown, so the get-code button stays enabled.
            if (resp.getCode() == 200) {
                EvlaRiaUtil.toast(this.mContext, "短信已发送");
                this.dialog.onSmsSent();
            }
        }

        @Override
        public void onException(AgnettyResult result) {
            super.onException(result);
            // Any failure of the send loads a new picture code.
            this.dialog.loadPicCode();
        }

        /**
         * These two overrides only call the base listener.
         */
        @Override
        public void onNetUnavaiable(AgnettyResult result) {
            super.onNetUnavaiable(result);
        }

        @Override
        public void onStart(AgnettyResult result) {
            super.onStart(result);
        }
    }

    /**
     * Image-loading listener for the picture code. Only a failed load adds behavior beyond the base
     * listener.
     */
    static class PicCodeLoadingListener extends XQImageLoadingListener {
        /**
         * Used only to reach the dialog's context for the failure toast.
         */
        final ConfirmReceiveDialog dialog;

        PicCodeLoadingListener(ConfirmReceiveDialog dialog, Context context) {
            super(context);
            this.dialog = dialog;
        }

        /**
         * Cancel, complete and start only call the base listener.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            super.onLoadingCancelled(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            super.onLoadingComplete(imageUri, view, bitmap);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason reason) {
            super.onLoadingFailed(imageUri, view, reason);
            // The toast uses the dialog's context and reports that the picture code could not be
            // fetched.
            EvlaRiaUtil.toast(this.dialog.mContext, "获取图片验证码失败");
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }
    }
}
