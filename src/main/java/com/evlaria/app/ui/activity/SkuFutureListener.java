/*
 * Fetches a product's SKU list and decides how the user goes on to buy or add to cart. A waiting
 * dialog shows during the request and closes on every outcome. Failures toast a SKU-load failure
 * unless the error code is excluded. A single SKU with no mappings is bought directly or added to
 * the cart at quantity 1, depending on the request code. Any other non-empty list opens the SKU
 * picker, and an empty or missing list shows a tip.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;

import com.torbeno.android.sdk.future.core.AgnettyException;
import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SkuListWrapper;
import com.evlaria.app.future.base.EvlaRiaFutureListener;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.dialog.WaitingDialog;
import com.evlaria.app.utils.EvlaRiaUtil;

/**
 * 获取商品sku信息回调监听
 */
class SkuFutureListener extends EvlaRiaFutureListener {
    /**
     * requestCode decides, together with the SKU list, whether the result is a direct buy, an add
     * to cart or the picker; btnTip is used only as the picker's button label.
     */
    final ProductDetailActivityA activity;
    final WaitingDialog waitDialog;
    final int requestCode;
    final String btnTip;

    SkuFutureListener(ProductDetailActivityA a, Context context, WaitingDialog waitDialog,
                      int requestCode, String btnTip) {
        super(context);
        activity = a;
        this.waitDialog = waitDialog;
        this.requestCode = requestCode;
        this.btnTip = btnTip;
    }

    private void onFinish() {
        this.waitDialog.cancel();
        this.waitDialog.dismiss();
    }

    @Override
    public void onStart(AgnettyResult result) {
        super.onStart(result);
        this.waitDialog.show();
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

        // Non-Agnetty exceptions always toast. Codes 200, 700–799, 4001 and 999 stay silent; for
        // example, 503 toasts.
        if (result.getException() instanceof AgnettyException) {
            AgnettyException e = (AgnettyException) result.getException();
            if (!(e.getCode() == 200 ||
                    (e.getCode() >= 700 &&
                            e.getCode() <= 799) ||
                    e.getCode() == 4001 ||
                    e.getCode() == 999)) {
                EvlaRiaUtil.toast(mContext, R.string.get_product_sku_failure);
            }
        } else {
            EvlaRiaUtil.toast(mContext, R.string.get_product_sku_failure);
        }
    }

    @Override
    public void onComplete(AgnettyResult result) {
        super.onComplete(result);
        onFinish();

        SkuListWrapper skuListWrapper = (SkuListWrapper) result.getAttach();


        // The image goes to the picker. The main image is used when it is not blank, otherwise the
        // first entry of the image list, otherwise null. For example, a blank main image with the
        // list [a, b] gives a.
        String imageUrl = null;
        if (StringUtil.isNotBlank(activity.mProductDetail.getImage())) {
            imageUrl = activity.mProductDetail.getImage();
        } else if (ListUtil.isNotEmpty(activity.mProductDetail.getImgsUrlList())) {
            imageUrl = activity.mProductDetail.getImgsUrlList().get(0);
        }

        if (skuListWrapper != null && !ListUtil.isEmpty(skuListWrapper.getSkus())) {
            // Both shortcuts need no mappings and exactly one SKU. For example, one SKU with code
            // 512 is bought directly, the same with 513 goes to the cart, and two SKUs, or one SKU
            // with any other code, open the picker.
            if (ListUtil.isEmpty(skuListWrapper.getSkuMappings())
                    && ListUtil.getCount(skuListWrapper.getSkus()) == 1
                    && this.requestCode == 512) {
                activity.directBuy(skuListWrapper.getSkus().get(0), 1);
            } else if (ListUtil.isEmpty(skuListWrapper.getSkuMappings())
                    && ListUtil.getCount(skuListWrapper.getSkus()) == 1
                    && this.requestCode == 513) {
                activity.add2ShopingCart(skuListWrapper.getSkus().get(0).getId(), 1);
            }
            else {
                // The picker gets the product price as a string made by String.valueOf.
                IntentManager.goNewProductSkuBuy(activity, btnTip, skuListWrapper, requestCode, imageUrl,
                        String.valueOf(activity.mProductDetail.getPrice()));
            }
        } else {
            EvlaRiaUtil.toast(activity, activity.getString(R.string.get_product_sku_null_tip));
        }
    }
}
