/*
 * Lets a seller change an order's product price and postage. initTop reads the order id and the
 * original price, postage and total from the launching Intent. initViews depends on those values:
 * it shows the original price and postage as hints and the original total as text. Two text
 * watchers recompute the displayed total from both fields on every edit, counting blank or
 * non-numeric text as 0. The confirm text requires both fields to be non-blank, then sends the raw
 * strings through sellerModifyPrice. A waiting dialog shows while the request runs, and on success
 * the screen broadcasts the order-status change and closes.
 */
package com.evlaria.app.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTopActivity;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 修改价格界面
 * 
 */
public class ModifyPriceActivity extends BaseTopActivity {
    /** 商品价格 **/
    EditText mEtProductPrice;
    /** 邮费 **/
    EditText mEtLogisticPrice;
    /** 总价 **/
    TextView mTvTotalFee;
    /**订单的id*/
    String mOrderId;
    /** 原始商品价格 **/
    private String mProductPrice;
    /** 原始邮费 **/
    private String mLogisticFee;
    /** 原始总价 **/
    private String mTotalFee;
    private TextView mTvConfirmFee;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_price);
    }

    @Override
    protected void initTop() {
        // All four extras are read by key. A missing key yields null, which then appears as "null"
        // in the hints or the total text.
        mOrderId = getIntent().getStringExtra("orderId");
        mProductPrice = getIntent().getStringExtra("price");
        mLogisticFee = getIntent().getStringExtra("kuaidi_fee");
        mTotalFee = getIntent().getStringExtra("totalFee");
        setTopBackground(getResources().getColor(R.color.common_white));
        showTitle(R.string.order_change_price);
        showLeft(R.drawable.common_back_arrow_black);
        setLeftBackground(getResources().getColor(R.color.common_white));
        setTitleColor(Color.parseColor("#FF000000"));
    }

    /**
     * Returns 0 for blank text and for anything Double.valueOf rejects, so partial input like "."
     * never throws. For example, "12.5" gives 12.5 and "abc" gives 0.
     */
    private static double parseFee(String text) {
        try {
            return StringUtil.isBlank(text) ? 0 : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void initViews() {
        mEtProductPrice = (EditText) findViewById(R.id.product_price);
        mEtLogisticPrice = (EditText) findViewById(R.id.kuaidi_price);
        mTvTotalFee = (TextView) findViewById(R.id.total_price);
        mTvConfirmFee = (TextView) findViewById(R.id.text_id_confirm_delivery);
        // The hints fill original_price_string with the original values. The total keeps the
        // original value until either field is edited.
        mEtProductPrice.setHint(getString(R.string.original_price_string, mProductPrice));
        mEtLogisticPrice.setHint(getString(R.string.original_price_string, mLogisticFee));
        mTvTotalFee.setText("￥" + mTotalFee);
        
        mEtProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The changed field is read from s and the other from its EditText. The sum is
                // appended to "￥" using Java's double formatting, so 10 and 8 show "￥18.0", and 10
                // with a blank postage shows "￥10.0".
                double productFee=parseFee(s.toString());
                double kuaidiPrice=parseFee(mEtLogisticPrice.getText().toString());
                mTvTotalFee.setText("￥"+(productFee+kuaidiPrice));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This mirrors the product-price watcher, so an edit to either field refreshes the total.
        mEtLogisticPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                double productFee=parseFee(mEtProductPrice.getText().toString());
                double kuaidiPrice=parseFee(s.toString());
                mTvTotalFee.setText("￥"+(productFee+kuaidiPrice));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTvConfirmFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blankness is checked here, with the product price checked first so at most
                // one toast appears. The request sends the field text unchanged, not the parsed
                // values used for the displayed total.
                if (StringUtil.isBlank(mEtProductPrice.getText().toString())) {
                    EvlaRiaUtil.toast(ModifyPriceActivity.this, "请输入商品价格");
                } else if (StringUtil.isBlank(mEtLogisticPrice.getText().toString())) {
                    EvlaRiaUtil.toast(ModifyPriceActivity.this, "请输入邮费价格");
                } else {
                    // The dialog is shown from onStart and cancelled in onComplete, onException
                    // and onNetUnavaiable.
                    final WaitingDialog dialog = new WaitingDialog(ModifyPriceActivity.this, "正在改价");
                    AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.sellerModifyPrice(mOrderId, 
                            mEtProductPrice.getText().toString(), mEtLogisticPrice.getText().toString(),
                        new EvlaRiaFutureListener(ModifyPriceActivity.this) {
                        @Override
                        public void onComplete(final AgnettyResult result) {
                            super.onComplete(result);
                            dialog.cancel();
                            EvlaRiaUtil.toast(ModifyPriceActivity.this, "改价成功！");
                            // On success, a toast, a seller-order-status broadcast and finish()
                            // follow in that order.
                            IntentManager.sendSellerOrderStatusBroadcast(ModifyPriceActivity.this);
                            finish();
                        }

                        @Override
                        public void onException(final AgnettyResult result) {
                            super.onException(result);
                            dialog.cancel();
                            if (result.getException() instanceof AgnettyException) {
                                AgnettyException e = (AgnettyException) result.getException();
                                // "改价失败" is toasted for any exception that is not an
                                // AgnettyException, or for codes other than 200, 700–799, 4001 and
                                // 999. Codes in that list show nothing here.
                                if (e.getCode() != 200 && // 各种网络异常码
                                        !(e.getCode() >= 700 && e.getCode() <= 799) &&
                                        e.getCode() != 4001 &&
                                        e.getCode() != 999) { // 无网络异常码
                                    EvlaRiaUtil.toast(mContext, "改价失败");
                                }
                            } else {
                                EvlaRiaUtil.toast(mContext, "改价失败");
                            }
                        }

                        @Override
                        public void onNetUnavaiable(final AgnettyResult result) {
                            super.onNetUnavaiable(result);
                            dialog.cancel();
                        }

                        @Override
                        public void onStart(final AgnettyResult result) {
                            super.onStart(result);
                            dialog.show();
                        }
                    });
                    // The future is passed to attachDestroyFutures, which is inherited from the
                    // base activity.
                    attachDestroyFutures(future);
                }
            }
        });
    }
}
