package com.evlaria.app.ui.adapter;

import android.view.View;

import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class LikeClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;
    final int position;

    LikeClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem, final int position){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
        this.position = position;
    }

    /**
     * Type 6 opens product detail and type 4 opens topic item detail, both from getItemId(). This
     * pairing differs from ReplyClickListener, where the lower type opens the product. A blank id
     * makes the tap a no-op with no heat map record.
     */
    @Override
    public void onClick(View v) {
        if (item.getType() == 6
                && StringUtil.isNotBlank(item.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goProductDetailActivityA(adapter.mActivity,
                    item.getItemId(), "evlaria");
        }

        if (item.getType() == 4
                && StringUtil.isNotBlank(item.getItemId())) {
            adapter.reportItemClick(position);
            IntentManager.goTopicItemDetailActivity(adapter.mActivity,
                    item.getItemId());
        }

    }
}
