/*
 * Opens the order detail screen for the notice's order id. NoticeAdapter attaches it to type 212
 * rows, and it passes the id with no blank check.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class OrderClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;

    OrderClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goOrderDetailActivity(adapter.mActivity, item.getOrderId());
    }
}
