/*
 * Opens a guarantee's help URL in the app's web screen when its view is clicked, passing the
 * activity as context and null as the third argument.
 */
package com.evlaria.app.ui.activity;

import android.view.View;

import com.evlaria.app.data.bean.base.Guarantee;
import com.evlaria.app.system.global.IntentManager;

class ProductPreViewActivity$9 implements View.OnClickListener {
    final ProductPreViewActivity activity;
    final Guarantee guarantee;

    ProductPreViewActivity$9(ProductPreViewActivity activity, Guarantee guarantee) {
        this.activity = activity;
        this.guarantee = guarantee;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goWebActivity(this.activity, this.guarantee.getHelpUrl(), null);
    }
}
