/*
 * Handles clicks on generic notice rows. It opens a web page for a non-blank url or an order
 * screen for a non-blank order id, and logs the row position through NoticeAdapter first.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class GenericClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;
    final int position;

    GenericClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem,int position){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent. An item with both a url and an order id logs the click
        // twice and starts both screens, while an item with neither does nothing.
        if (StringUtil.isNotBlank(item.getUrl())){
            adapter.reportItemClick(position);
            IntentManager.goWebActivity(adapter.mActivity, item.getUrl(),null);
        }
        if (StringUtil.isNotBlank(item.getOrderId())){
            adapter.reportItemClick(position);
            IntentManager.goOrderDetailActivity(adapter.mActivity, item.getOrderId());
        }
    }
}
