/*
 * Opens the detail screen for a notice's item id when its row is clicked. It is attached by
 * NoticeAdapter to rows of types 7, 8 and 9, and always passes false as the last argument.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class AshuoClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;

    AshuoClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goTAshuoDetailActivity(adapter.mActivity, item.getItemId(), false);
    }
}
