/*
 * Opens the notice's url in the web screen with an empty third argument. It is attached to type
 * 215 rows, and the url is not checked for blankness.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class UrlClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;

    UrlClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goWebActivity(adapter.mActivity, item.getUrl(), "");
    }
}
