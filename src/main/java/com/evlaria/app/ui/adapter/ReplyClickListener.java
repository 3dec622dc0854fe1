/*
 * Handles clicks on reply rows. Type 2 opens a product by item id, type 3 a topic item by item id,
 * and type 5 an order by order id. Each opening first logs the row position through NoticeAdapter.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class ReplyClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;
    final int position;

    ReplyClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem, final int position){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each branch also needs its id to be non-blank. A blank id or any other type leaves the
        // click without effect and without a report.
        if (item.getType() == 2
                && StringUtil.isNotBlank(item.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goProductDetailActivityA(adapter.mActivity,
                    item.getItemId(), "evlaria");
        }

        if (item.getType() == 3
                && StringUtil.isNotBlank(item.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goTopicItemDetailActivity(adapter.mActivity,
                    item.getItemId());
        }
        if (item.getType() == 5
                && StringUtil.isNotBlank(item.getOrderId())) {
            adapter.reportItemClick(position);
            IntentManager.goOrderDetailActivity(adapter.mActivity,
                    item.getOrderId());
        }

    }
}
