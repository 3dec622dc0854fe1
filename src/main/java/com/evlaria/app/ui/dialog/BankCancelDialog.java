/*
 * Asks whether to abandon a payment, using a plain Dialog with its own layout and two TextView
 * buttons. onCreate sets the layout before findViews and setListeners, since both look up views in
 * it. The no button only closes the dialog. The yes button closes it, finishes the host activity
 * and, for product orders, opens the order detail or the order list.
 */
package com.evlaria.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.system.global.IntentManager;

public class BankCancelDialog extends Dialog {

    Activity activity;

    /**
     * Provides the order ids used to choose where a product order goes after cancelling.
     */
    SubmitOrderResult orderResult;

    /**
     * Compared with "PRODUCT"; any other value, including null, only finishes the activity.
     */
    String orderType;

    public BankCancelDialog(Activity activity, SubmitOrderResult orderResult, String orderType,
                            int theme) {
        super(activity, theme);
        this.activity = activity;
        this.orderResult = orderResult;
        this.orderType = orderType;
    }

    private TextView yesButton;

    private TextView noButton;

    public void findViews() {
        yesButton = (TextView) findViewById(R.id.cancel_pay_yes);
        noButton = (TextView) findViewById(R.id.cancel_pay_no);
    }

    public void setListeners() {
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                activity.finish();
                // 回退订单详情或订单列表
                if ("PRODUCT".equals(orderType)) {
                    // Exactly one id opens that order's detail; for example, ids [A] go to A's
                    // detail. Any other count, such as two ids, opens the order list.
                    if (ListUtil.getCount(orderResult.getOrderIds()) == 1) {
                        IntentManager.goOrderDetailActivity(activity, orderResult.getOrderIds().get(0));
                    } else {
                        IntentManager.goOrderActivity(activity);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before findViews runs, otherwise findViewById finds
        // nothing.
        setContentView(R.layout.activity_is_cancel_dialog);
        super.onCreate(savedInstanceState);
        findViews();
        setListeners();
    }

}
