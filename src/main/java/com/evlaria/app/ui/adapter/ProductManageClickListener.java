/*
 * Opens the product management screen with a fixed argument of 2. No notice data is held, so every
 * type 216 row leads to the same place.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;

class ProductManageClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;

    ProductManageClickListener(NoticeAdapter mNoticeAdapter){
        adapter = mNoticeAdapter;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goProductManageActivity(adapter.mActivity, 2);
    }
}
