/*
 * Opens the profile screen for the notice's user id, passing a fixed third argument of 1.
 * NoticeAdapter attaches it only to the avatar on rows of types 7, 8 and 9, so it fires separately
 * from the row click.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.NoticeItem;
import com.evlaria.app.system.global.IntentManager;

class AvatarClickListener implements View.OnClickListener {
    final NoticeAdapter adapter;
    final NoticeItem item;

    AvatarClickListener(NoticeAdapter mNoticeAdapter, NoticeItem mItem){
        this.adapter = mNoticeAdapter;
        this.item = mItem;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goUserShowActivity(adapter.mActivity, item.getUserId(), 1);
    }
}
