/*
 * Opens the seller-side order detail screen for the notice's order id. NoticeAdapter attaches it
 * to type 213 rows, and the id is passed with no blank check.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class SellerOrderClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;

    SellerOrderClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goOrderSellerDetailActivity(adapter.mActivity, item.getOrderId());
    }
}
