/*
 * Toggles the like state of one grid product when its like text is tapped, and sends users who are
 * not logged in to login.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class ProductLikeClickListener implements View.OnClickListener {
    final ProductGridAdapter2 owner;
    final Product product;
    final ProductItemHolder2 holder;

    ProductLikeClickListener(ProductGridAdapter2 owner, Product product, ProductItemHolder2 holder) {
        this.owner = owner;
        this.product = product;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (EvlaRiaApplication.mUser != null) {
            final String uid = EvlaRiaApplication.mUser.getUserId();

            // The flag and icon change before the request, so the cell shows the new state at
            // once; the like count shown is not changed here.
            if (!product.isHasFaver()) {
                product.setHasFaver(true);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0, 0, 0);

                // Only a like passes a listener, which may then offer a share dialog; an unlike
                // sends no callback.
                EvlaRiaApplication.mEvlaRiaFuture.likeProduct(uid, product.getProductId(), new LikeResultListener(this, owner.context));

            } else {

                product.setHasFaver(false);
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0, 0, 0);

                EvlaRiaApplication.mEvlaRiaFuture.unLikeProduct(uid, product.getProductId(), null);
            }
        } else {
            IntentManager.goLoginActivity((Activity) owner.context);
        }
    }
}
