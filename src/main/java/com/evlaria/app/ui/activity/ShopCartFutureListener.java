/*
 * Handles the callbacks of an add-to-cart request from the product detail screen. There is no
 * start handling. Network loss, errors and completion each re-enable the cart button. Failures
 * toast an add-to-cart failure unless the error code is one of the excluded ones. Success records
 * a cart statistics event, broadcasts a cart-count update and toasts a success message.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.data.enums.EStatEvent;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.utils.EASM;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.HashMap;
import java.util.Map;

class ShopCartFutureListener extends EvlaRiaFutureListener {
    final ProductDetailActivityA activity;

    ShopCartFutureListener(ProductDetailActivityA a, Context context) {
        super(context);
        activity = a;
    }

    /**
     * Shared by all three end callbacks, so the button is enabled again however the request ends.
     */
    private void onFinish() {
        activity.mTvShopCart.setEnabled(true);
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        onFinish();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        onFinish();

        // Other exception types always toast. An AgnettyException toasts only for codes outside
        // 200, 700–799, 4001 and 999; for example, 404 toasts and 4001 stays silent.
        if (result.getException() instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) result.getException();
            if (!(e.getCode() == 200 ||
                    (e.getCode() >= 700 &&
                            e.getCode() <= 799) ||
                    e.getCode() == 4001 ||
                    e.getCode() == 999)) {
                EvlaRiaUtil.toast(mContext, R.string.add_shopping_cart_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.add_shopping_cart_failure);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);



        Map<String, String> map = new HashMap<>();
        map.put("BUY_CART", "success");
        // The event is sent with the id and name taken from the STAT_EVENT_ONBUYCART enum
        // constant.
        EASM.onEvent(activity, EStatEvent.STAT_EVENT_ONBUYCART.getEvtId(), EStatEvent.STAT_EVENT_ONBUYCART.getEvtName());

        onFinish();
        // The broadcast uses the listener's context, while the toast text comes from the
        // activity's resources.
        IntentManager.sendUpdateShopCartNumBroadcast(mContext);
        EvlaRiaUtil.toast(activity, activity.getString(R.string.add_shopping_cart_success));
    }
}
