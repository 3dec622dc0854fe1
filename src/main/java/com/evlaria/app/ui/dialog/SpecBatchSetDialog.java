/*
 * Collects a price and an amount from two text fields and passes both, exactly as typed, to a
 * SpecPriceAmountListener when OK is pressed. Cancel only closes the dialog.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import com.evlaria.app.R;
import com.evlaria.app.ui.base.BaseDialog;
import com.evlaria.app.ui.base.OnLeftNavListener;
import com.evlaria.app.ui.base.OnRightNavListener;

public class SpecBatchSetDialog extends BaseDialog {
    SpecPriceAmountListener listener;
    EditText priceEdit;
    EditText amountEdit;
    public SpecBatchSetDialog(Context ctx, int theme) {
        super(ctx, theme);
    }
    public void setListener(SpecPriceAmountListener listener) {
        this.listener = listener;
    }
    @Override
    protected void initLayouts() {
        setContentView(R.layout.dialog_spec_set_all);
    }

    @Override
    protected void initViews() {
        showDouble(R.string.common_cancel, R.string.common_ok);
        setOnDoubleListener(new OnLeftNavListener() {
            @Override
            public void onLeft() {
                cancel();
            }
        }, new OnRightNavListener() {
            @Override
            public void onRight() {
                // The dialog closes first, but the EditText fields still hold their text when they
                // are read just below.
                cancel();
                if(listener != null) {
                    String price = priceEdit.getText().toString();
                    String amount = amountEdit.getText().toString();
                    // No parsing or validation happens here, so empty strings are passed on
                    // unchanged.
                    listener.OnUpdateSpecPriceAmount(price, amount);
                }
            }
        });
        // The fields are looked up after the listeners are attached; this works because they are
        // read only when OK is clicked.
        priceEdit = (EditText) findViewById(R.id.spec_batch_id_price);
        amountEdit = (EditText) findViewById(R.id.spec_batch_id_amount);
    }
}
