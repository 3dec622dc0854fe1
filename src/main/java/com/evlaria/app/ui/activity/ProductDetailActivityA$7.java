/*
 * Shows the cart item count from a finished request as a badge. The count is expected as an
 * Integer in the result's attachment. Counts above zero show the badge, and zero or less hides it.
 */
package com.evlaria.app.ui.activity;

import android.content.Context;
import android.view.View;

import com.torbeno.android.sdk.future.core.AgnettyResult;
import com.evlaria.app.R;
import com.evlaria.app.future.base.EvlaRiaFutureListener;

class ProductDetailActivityA$7 extends EvlaRiaFutureListener {

    final ProductDetailActivityA activity;

    ProductDetailActivityA$7(final ProductDetailActivityA activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        // The parent listener handles the result first, and then the badge is updated.
        super.onComplete(result);

        Integer count = (Integer) result.getAttach();
        if (count > 0) {

            this.activity.mTvCartNums.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+". Two-digit counts also use the wider background, while
            // 1 to 9 uses the circle background.
            if (count > 99) {
                this.activity.mTvCartNums.setText("99+");
                this.activity.mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
            } else if (count >= 10 && count <= 99) {
                this.activity.mTvCartNums.setText(String.valueOf(count));
                this.activity.mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_two);
            } else {
                this.activity.mTvCartNums.setText(String.valueOf(count));
                this.activity.mTvCartNums.setBackgroundResource(R.drawable.product_detail_cart_num_circle);
            }
        } else {
            this.activity.mTvCartNums.setVisibility(View.GONE);
        }
    }

}
