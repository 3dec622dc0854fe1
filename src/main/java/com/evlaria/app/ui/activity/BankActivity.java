/*
 * Hosts a two-tab pager of credit-card and debit-card list fragments used to pay a submitted
 * order, and handles the payment result. initTabs takes the SubmitOrderResult from the intent,
 * finishing the activity if it is absent. It stamps the order with UFUPAY_REQUEST_CODE and gives
 * one shared bundle to both fragments. onActivityResult matches that code, reports success or
 * failure, and on success broadcasts the order status and opens the pay-success screen. The back
 * arrow and the back key both show a BankCancelDialog instead of closing.
 */
package com.evlaria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.base.BaseIndFragmentActivity;
import com.evlaria.app.ui.base.OnLeftSwipeListener;
import com.evlaria.app.ui.base.OnTabChangeListener;
import com.evlaria.app.ui.dialog.BankCancelDialog;
import com.evlaria.app.ui.fragment.CreditCardListFragment;
import com.evlaria.app.ui.fragment.DebitCardListFragment;
import com.evlaria.app.ui.widget.PagerSlidingTabStrip;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankActivity extends BaseIndFragmentActivity implements OnTabChangeListener {

    /**
     * Created lazily by addFuture and only read by destoryFutures on destroy.
     */
    private List<AgnettyFuture> mFutures;

    private CreditCardListFragment mCreditCardFragment;
    private DebitCardListFragment mDebitCardFragment;
    SubmitOrderResult mSubmitOrderResult;
    String mPayFrom;
    /**
     * The fragments get this value through the order result, and onActivityResult matches the same
     * field, so changing it changes both sides.
     */
    public int UFUPAY_REQUEST_CODE = 1234;

    /**
     * Does nothing for a null or empty list; each non-null future is cancelled, and entries are
     * not removed.
     */
    private void destoryFutures() {
        if (ListUtil.isNotEmpty(mFutures)) {
            for (AgnettyFuture future : mFutures) {
                if (future != null) {
                    future.cancel();
                }
            }
        }
    }

    /**
     * Null futures are accepted here and skipped when cancelling.
     */
    public void addFuture(AgnettyFuture mGoodsFuture) {
        if (mFutures == null) {
            mFutures = new ArrayList<>();
        }
        mFutures.add(mGoodsFuture);
    }

    @Override
    public void initDefaultTab() {
        // Converts 42 dp to pixels with the device density; for example, density 3.0 gives 126 px,
        // and the int cast truncates any fraction.
        setIndicatorWidth((int) (42 * DeviceUtil.getDevice(this).getDensity()));
        setDefaultTab(0);
    }

    @Override
    public void initTabs() {
        mSubmitOrderResult = (SubmitOrderResult) getIntent().getSerializableExtra("submitOrderResult");
        if (mSubmitOrderResult == null) {
            finish();
        } else {
            mPayFrom = getIntent().getStringExtra("payFrom");

            // Set before bundling so that both fragments see the request code.
            mSubmitOrderResult.setUfuRequestCode(UFUPAY_REQUEST_CODE);
            Bundle bundle = new Bundle();
            // Both fragments get the same Bundle, which holds the same order object.
            bundle.putSerializable("submitOrderResult", mSubmitOrderResult);

            mCreditCardFragment = new CreditCardListFragment();
            mDebitCardFragment = new DebitCardListFragment();

            mCreditCardFragment.setArguments(bundle);
            mDebitCardFragment.setArguments(bundle);

            addTab(getString(R.string.bank_credit_card), mCreditCardFragment);
            addTab(getString(R.string.bank_savings_deposit_card), mDebitCardFragment);

            // Initial width is 55 dp; onTabChange sets 42 dp whenever tab 0 or 1 becomes active.
            setIndicatorWidth((int) (55 * DeviceUtil.getDevice(this).getDensity()));
            setIndicatorHeight(5);
            setUnderLineHeight(1);
            setTextSize(28);
            setDividerPadding(4);
            setIndicatorColor(getResources().getColor(R.color.common_yellow));
            setTextColor(getResources().getColor(R.color.common_black));
            setSelectTabColor(getResources().getColor(R.color.common_yellow));
            setOnTabChangeListener(this);

            setTabClickListener(new PagerSlidingTabStrip.TabClickListener() {

                @Override
                public void onTabClick(int position) {

                }
            });
        }
    }

    @Override
    public void initTop() {
        showTitle(R.string.bank_title);
        showLeftDrawable(R.drawable.common_back_arrow);
        // The back arrow opens the same cancel dialog as the back key, with the same order and
        // payFrom.
        setOnLeftListener(new OnLeftSwipeListener() {

            @Override
            public void onLeft() {
                BankCancelDialog mBankCancelDialog =
                new BankCancelDialog(BankActivity.this, mSubmitOrderResult, mPayFrom, R.style.common_dialog_style);
                mBankCancelDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and a null intent reports neither success nor failure.
        if (requestCode == UFUPAY_REQUEST_CODE) {
            if (data != null) {
                String resultCode1 = data.getStringExtra("umpResultCode");
                String tips = data.getStringExtra("umpResultMessage");
                // Only the exact code "0000" counts as success; any other value, including a
                // missing one, takes the failure branch and toasts the returned message.
                if ("0000".equals(resultCode1)) {
                    Map<String, Object> playload = new HashMap<String, Object>();
                    // payFrom maps to payType: ORDERLIST and ORDERDETAIL give payAgain, PRODUCT
                    // and SHOPPINGCART give payNow. Any other value, or null, leaves playload
                    // empty, but the event still fires.
                    if ("ORDERLIST".equals(mPayFrom)) {
                        playload.put("payType", "payAgain");
                        playload.put("payFrom", "ORDERLIST");
                    } else if ("ORDERDETAIL".equals(mPayFrom)) {
                        playload.put("payType", "payAgain");
                        playload.put("payFrom", "ORDERDETAIL");
                    } else if ("PRODUCT".equals(mPayFrom)) {
                        playload.put("payType", "payNow");
                        playload.put("payFrom", "PRODUCT");
                    } else if ("SHOPPINGCART".equals(mPayFrom)) {
                        playload.put("payType", "payNow");
                        playload.put("payFrom", "SHOPPINGCART");
                    }
                    EvlaRiaUtil.toast(this, R.string.common_pay_success);
                    EASM.onEvent(
                            BankActivity.this,
                            EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtId(),
                            EStatEvent.STAT_EVENT_PAY_SUCEESS.getEvtName(),
                            playload);
                    // The broadcast uses only the first order id, while the success screen gets
                    // the whole list, so getOrderIds must hold at least one id.
                    IntentManager.sendOrderStatusBroadcast(this,mSubmitOrderResult.getOrderIds().get(0), null);
                    IntentManager.goPaySuccessActivity(BankActivity.this, mSubmitOrderResult.getOrderIds(), mPayFrom);
                    finish();
                } else {
                    EvlaRiaUtil.toast(this, tips);
                    // The failure event is logged without a payload.
                    EASM.onEvent(
                            BankActivity.this,
                            EStatEvent.STAT_EVENT_PAY_FAIL.getEvtId(),
                            EStatEvent.STAT_EVENT_PAY_FAIL.getEvtName());
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so the activity closes only through whatever the
        // dialog does.
        BankCancelDialog mBankCancelDialog =
        new BankCancelDialog(BankActivity.this, mSubmitOrderResult, mPayFrom, R.style.common_dialog_style);
        mBankCancelDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryFutures();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTabChange(int position) {
        // Any position other than 0 or 1 leaves the indicator width unchanged.
        switch (position) {
            case 0:
                setIndicatorWidth((int) (42 * DeviceUtil.getDevice(this).getDensity()));
                break;
            case 1:
                setIndicatorWidth((int) (42 * DeviceUtil.getDevice(this).getDensity()));
                break;
        }
    }
}
