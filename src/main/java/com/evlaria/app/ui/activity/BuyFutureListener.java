/*
 * Handles the callbacks of an immediate purchase of one SKU and amount, started from the product
 * detail screen. A waiting dialog shows on start and is cancelled on every later outcome. Failures
 * toast a generic commit-failure message unless the error code is one of the excluded ones. On
 * completion the attached value picks the route: "1" opens the SKU's buy page in a web screen, and
 * any other value asks the activity for purchasable info for the same SKU and amount.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.net.URLDecoder;

/**
 * 立即购买回调监听
 */
class BuyFutureListener extends EvlaRiaFutureListener {
    /**
     * All four fields are set once in the constructor and describe the single purchase this
     * listener reports on.
     */
    final ProductDetailActivityA activity;
    final WaitingDialog dialog;
    final ProductSku sku;
    final int amount;

    BuyFutureListener(ProductDetailActivityA a, Context context, WaitingDialog dialog,
                      ProductSku sku, int amount) {
        super(context);
        activity = a;
        this.dialog = dialog;
        this.sku = sku;
        this.amount = amount;
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.dialog.show();
    }

    @Override
    public void onNetUnavaiable(AgnettyResult result) {
        super.onNetUnavaiable(result);
        this.dialog.cancel();
    }

    @Override
    public void onException(AgnettyResult result) {
        super.onException(result);
        this.dialog.cancel();
        // Any exception that is not an AgnettyException always toasts. An AgnettyException toasts
        // only for codes outside 200, 700–799, 4001 and 999; for example, 500 toasts and 750 stays
        // silent.
        if (result.getException() instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) result.getException();
            if (!(e.getCode() == 200 ||
                    (e.getCode() >= 700 &&
                            e.getCode() <= 799) ||
                    e.getCode() == 4001 ||
                    e.getCode() == 999)) {
                EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.common_commit_failture);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        this.dialog.cancel();

        // The attachment is cast to String. "1".equals(...) is null-safe, so a null attachment
        // takes the else branch.
        String needLogin = (String) result.getAttach();
        // An exception from decoding or navigation ends the callback with no message; the dialog
        // is already cancelled above.
        try {

            if ("1".equals(needLogin)) {
                String hotSpot = HeatMap.getCurrentHotSpot();
                String link = URLDecoder.decode(sku.getSkuUrl(), "UTF-8");
                if (link.indexOf("?") > 0) {
                    link = link + String.format("&amount=%s", String.valueOf(amount));
                } else {
                    link = link + String.format("?amount=%s", String.valueOf(amount));
                }

                LogUtil.d("------> buy=" + link);
                IntentManager.goWebActivity(activity,
                        link+ "&spm=" + hotSpot,
                        activity.getString(R.string.product_buy_tip));
            } else {
                activity.getCanBuyProductInfo(sku, amount);
            }
        } catch (Exception e) {
        }
    }
}
