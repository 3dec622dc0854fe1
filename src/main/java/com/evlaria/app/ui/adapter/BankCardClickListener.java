/*
 * Handles a tap on a bank card row. Cards whose payment mode is not "UMPAY" only get a toast.
 * UMPAY cards start a bank submit request for the adapter's trade number, handled by a
 * BankSubmitListener that shows the waiting dialog created here.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyFuture;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CardList;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

class BankCardClickListener implements android.view.View.OnClickListener {

    final CardList card;
    final BankCardAdapter adapter;

    BankCardClickListener(BankCardAdapter adapter, CardList card){
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        //请求获取快捷支付信息
        final WaitingDialog dialog = new WaitingDialog(adapter.bankActivity, adapter.bankActivity.getString(R.string.common_loading_tip));
        // The comparison is exact and case-sensitive, so a null or lower-case payment mode also
        // ends in the unsupported toast.
        if (!"UMPAY".equals(card.getPaymentMode())) {
            EvlaRiaUtil.toast(adapter.bankActivity, R.string.submit_order_unsupport_bank_pay);
        } else {
            AgnettyFuture future = EvlaRiaApplication.mEvlaRiaFuture.getBankSubmitInfo("UMPAY",
                    adapter.submitOrderResult.getTradeNo(), new BankSubmitListener(BankCardClickListener.this, adapter.bankActivity, dialog));
            adapter.bankActivity.addFuture(future);
        }
    }
}
