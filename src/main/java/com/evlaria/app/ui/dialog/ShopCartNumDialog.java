/*
 * Lets the user change a cart item's quantity with plus and minus icons, then sends the new count
 * to the server when the dialog's button is pressed. initContent builds the view and seeds the
 * counter from the item. The counter lives in the amount field, while the displayed text is what
 * gets sent. On a 200 response the item's amount is updated in place and the optional update
 * listener is notified. Failures show a toast, except for a set of codes that stay silent.
 */
package com.evlaria.app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.base.bean.BaseResponse;
import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.base.BaseTipDialog;
import com.evlaria.app.ui.base.CancelListener;
import com.evlaria.app.utils.EvlaRiaUtil;

public class ShopCartNumDialog extends BaseTipDialog {
    /**
     * Optional; it is notified only after the server accepts the new count.
     */
    CartNumUpdateListener updateListener;
    /**
     * Working count changed by the plus and minus icons; initContent sets its starting value from
     * the item's amount.
     */
    int amount = 0;
    TextView amountView;
    Context context;
    CartItem cartItem;
    public ShopCartNumDialog(Context context, int theme, CartItem cartItem) {
        super(context, theme);
        this.context = context;
        this.cartItem = cartItem;
    }

    @Override
    public void initContent() {
        hideTitle();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shopcart_num, null);
        addContentView(view);

        // The cancel button is relabelled as confirm, and its listener below is what sends the
        // update.
        setCancelText(context.getString(R.string.common_confirm));

        amountView = (TextView) view.findViewById(R.id.shop_cart_id_num);
        ImageView addIcon = (ImageView) view.findViewById(R.id.shop_cart_id_add_num);
        ImageView reduceIcon = (ImageView) view.findViewById(R.id.shop_cart_id_reduce_num);
        // getAmount() returns a String here, so setText shows it as text and the next line parses
        // it; a non-numeric value makes Integer.valueOf throw NumberFormatException.
        amountView.setText(cartItem.getAmount());
        amount = Integer.valueOf(cartItem.getAmount());
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the SKU amount on each click. With an SKU amount of 5, a count of 5 stays
                // at 5 and a count of 4 becomes 5.
                if(amount < Integer.valueOf(cartItem.getSku().getAmount())) {
                    amountView.setText(String.valueOf(++amount));
                }
            }

        });

        reduceIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at 1: from 2 a click shows 1, and from 1 nothing changes.
                if(amount != 1) {
                    amountView.setText(String.valueOf(--amount));
                }
            }
        });

        setCancelListener(new CancelListener() {
            @Override
            public void onOk() {
                // Sends the displayed text rather than the amount field; the two match because
                // every click updates them together.
                EvlaRiaApplication.mEvlaRiaFuture.updateShopCartNum(cartItem.getSkuId(),
                    amountView.getText().toString(), new EvlaRiaFutureListener(context) {
                @Override
                public void onComplete(AgnettyResult result) {
                    super.onComplete(result);
                    BaseResponse base = (BaseResponse) result.getAttach();
                    // Only code 200 counts as success. A null response or any other code shows the
                    // failure toast and leaves the item unchanged.
                    if(base != null && base.getCode() == 200) {
                        // Updates the shared CartItem object in place before the listener is
                        // notified.
                        cartItem.setAmount(amountView.getText().toString());
                        if(updateListener != null) {
                            updateListener.onUpdated();
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.shopping_cart_update_cartnum_failure);
                    }
                }
                @Override
                public void onException(AgnettyResult result) {
                    super.onException(result);
                    if(result.getException() instanceof AgnettyException) {
                        AgnettyException exception = (AgnettyException) result.getException();
                        // Codes 200, 700–799, 4001 and 999 get no toast; any other code, and any
                        // exception that is not an AgnettyException, shows the failure toast.
                        if(exception.getCode() == 200 ||
                                (exception.getCode() >= 700 && exception
                                    .getCode() <= 799)
                                || exception.getCode() == 4001 ||
                                exception.getCode() == 999) {
                            // these codes are not reported to the user
                        } else {
                            EvlaRiaUtil.toast(mContext, R.string.shopping_cart_update_cartnum_failure);
                        }
                    } else {
                        EvlaRiaUtil.toast(mContext, R.string.shopping_cart_update_cartnum_failure);
                    }
                }
            });
                // Closes the dialog as soon as the request is started, without waiting for its
                // result.
                ShopCartNumDialog.this.cancel();
            }
        });
    }
    /**
     * A listener set at any time before the response arrives is used, because the callback reads
     * the field only at that point.
     */
    public void setUpdateListener(CartNumUpdateListener updateListener) {
        this.updateListener = updateListener;
    }
}
