package com.torbeno.android.evlaria.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.Order;
import com.torbeno.android.evlaria.data.bean.base.OrderItem;
import com.torbeno.android.evlaria.data.enums.ESmsType;
import com.torbeno.android.evlaria.future.base.AustriaFutureListener;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.utils.AustriaUtil;
import com.torbeno.android.evlaria.utils.ValidateUtil;
import com.evlaria.app.R;

public class ConfirmReceiveDialog extends Dialog implements View.OnClickListener {
    private Order mOrder;
    private Context mContext;
    private String mPhone;
    private AgnettyFuture mConfirmReceiveGoodsNewFuture;
    private AgnettyFuture mScheduleFuture;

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

        if (ListUtil.isNotEmpty(mOrder.getOrderItems())) {
            if (ListUtil.getCount(mOrder.getOrderItems()) == 1) {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_name)).setText("来自"
                        + mOrder.getShopName() + "的"
                        + ((OrderItem) mOrder.getOrderItems().get(0)).getProductName());
            } else {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_name)).setText("来自"
                        + mOrder.getShopName() + "的"
                        + ((OrderItem) mOrder.getOrderItems().get(0)).getProductName() + "等等");
            }
        }

        if (StringUtil.isNotBlank(mOrder.getTotalFee())) {
            ((TextView) this.findViewById(R.id.order_detail_id_confirm_product_price)).setText(mContext.getString(
                    R.string.order_detail_confirm_receive_product_fee, mOrder.getTotalFee()));
        }

        // 绑定手机
        if (StringUtil.isNotBlank(AustriaApplication.mUser.getBindPhone())) {
            mPhone = AustriaApplication.mUser.getBindPhone();

            this.findViewById(R.id.order_detail_id_confirm_user_phone).setVisibility(View.GONE);
            this.findViewById(R.id.order_detail_id_confirm_user_phone_binded).setVisibility(
                    View.VISIBLE);
            if (mPhone.length() > 8) {
                String phone = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_user_phone_binded)).setText(mContext.getString(
                        R.string.order_detail_confirm_receive_binded_phone, phone));
            } else {
                ((TextView) this.findViewById(R.id.order_detail_id_confirm_user_phone_binded)).setText(mContext.getString(
                        R.string.order_detail_confirm_receive_binded_phone, mPhone));
            }
        } else {
            this.findViewById(R.id.order_detail_id_confirm_user_phone).setVisibility(View.VISIBLE);
            this.findViewById(R.id.order_detail_id_confirm_user_phone_binded).setVisibility(
                    View.GONE);
        }

        findViewById(R.id.order_detail_id_confirm_get_psw).setOnClickListener(this);
        findViewById(R.id.order_detail_id_confirm_cancel).setOnClickListener(this);
        findViewById(R.id.order_detail_id_confirm_determine).setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = (int) (DeviceUtil.getDevice(mContext).getWidth() * 0.9);

        window.setAttributes(params);
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.order_detail_id_confirm_get_psw:
                if (StringUtil.isNotBlank(mPhone)) {
                    findViewById(R.id.order_detail_id_confirm_get_psw).setEnabled(false);
                    AustriaApplication.mAustriaFuture.sendPhoneAuthSms(ESmsType.ORDER_CONFIRM.toString(),
                            AustriaApplication.mUser.getUserId(), mPhone,
                            new AustriaFutureListener(mContext) {

                                @Override
                                public void onComplete(AgnettyResult result) {
                                    super.onComplete(result);

                                    timer();
                                }

                                @Override
                                public void onException(AgnettyResult result) {
                                    super.onException(result);

                                    AustriaUtil.toast(mContext, R.string.common_send_sms_fail);
                                    findViewById(R.id.order_detail_id_confirm_get_psw).setEnabled(true);
                                    ((Button) findViewById(R.id.order_detail_id_confirm_get_psw)).setText(R.string.bind_phone_sms);
                                }
                            });
                } else {
                    EditText mEtPhone = (EditText) this.findViewById(R.id.order_detail_id_confirm_user_phone);
                    if (StringUtil.isBlank(mEtPhone.getText().toString().trim())) {
                        AustriaUtil.toast(mContext, R.string.bind_phone_phone_empty);
                        return;
                    }

                    if (ValidateUtil.isPhone(mEtPhone.getText().toString().trim())) {
                        mPhone = mEtPhone.getText().toString().trim();
                        findViewById(R.id.order_detail_id_confirm_get_psw).setEnabled(false);
                        AustriaApplication.mAustriaFuture.sendPhoneAuthSms(ESmsType.ORDER_CONFIRM.toString(),
                                AustriaApplication.mUser.getUserId(), mPhone,
                                new AustriaFutureListener(mContext) {

                                    @Override
                                    public void onComplete(AgnettyResult result) {
                                        super.onComplete(result);

                                        timer();
                                    }

                                    @Override
                                    public void onException(AgnettyResult result) {
                                        super.onException(result);

                                        AustriaUtil.toast(mContext, R.string.common_send_sms_fail);
                                        findViewById(R.id.order_detail_id_confirm_get_psw).setEnabled(true);
                                        ((Button) findViewById(R.id.order_detail_id_confirm_get_psw)).setText(R.string.order_detail_get_code_hint);
                                    }
                                });
                    } else {
                        AustriaUtil.toast(mContext, R.string.bind_phone_phone_error);
                    }
                }

                break;
            case R.id.order_detail_id_confirm_cancel:
                this.cancel();
                break;
            case R.id.order_detail_id_confirm_determine:
                // 校验密码
                EditText mEtSms = (EditText) this.findViewById(R.id.order_detail_id_confirm_password);
                if (StringUtil.isBlank(mEtSms.getText().toString().trim())) {
                    AustriaUtil.toast(mContext, R.string.bind_phone_code_empty);
                    return;
                }

                if (!(6 == mEtSms.getText().toString().trim().length())) {
                    AustriaUtil.toast(mContext, R.string.bind_phone_code_error);
                    return;
                }

                exeConfirmReceive(mEtSms.getText().toString().trim());
                break;
            default:
                break;
        }

    }

    private void exeConfirmReceive(String smsCode) {
        final WaitingDialog dialog = new WaitingDialog(mContext,
                mContext.getString(R.string.order_detail_confirm_receive_tips));

        mConfirmReceiveGoodsNewFuture = AustriaApplication.mAustriaFuture.confirmReceiveGoodsNew(
                mPhone, AustriaApplication.mUser.getUserId(), mOrder.getId(), smsCode,
                new AustriaFutureListener(mContext) {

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

                        if (null != resp && resp.getCode() == 200) {
                            AustriaApplication.mUser.setBindPhone(mPhone);
                            ConfirmReceiveDialog.this.cancel();
                            IntentManager.sendOrderStatusBroadcast(mContext, mOrder.getId(), null);
                            AustriaUtil.toast(mContext, R.string.order_detail_confirm_receive_success_tips);
                        } else {
                            AustriaUtil.toast(mContext, R.string.order_detail_confirm_receive_fail_tips);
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
                        if (result.getAttach() instanceof Boolean) {
                            boolean flag = (Boolean) result.getAttach();

                            if (flag) {
                                AustriaUtil.toast(mContext, result.getException().getMessage());
                                return;
                            }
                        }
                        AustriaUtil.toast(mContext,
                                R.string.order_detail_confirm_receive_fail_tips);
                    }
                });
    }

    private void timer() {
        final Button mBtnTimer = (Button) this.findViewById(R.id.order_detail_id_confirm_get_psw);
        mBtnTimer.setEnabled(false);
        mBtnTimer.setTag(60);

        mScheduleFuture = AustriaApplication.mAustriaFuture.schedule(0, 1000, 60,
                new AustriaFutureListener(mContext) {

                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);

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
        super.cancel();
        if (null != mConfirmReceiveGoodsNewFuture)
            mConfirmReceiveGoodsNewFuture.cancel();
        if (null != mScheduleFuture)
            mScheduleFuture.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mConfirmReceiveGoodsNewFuture)
            mConfirmReceiveGoodsNewFuture.cancel();
        if (null != mScheduleFuture)
            mScheduleFuture.cancel();
    }
}
