/*
 * Handles a tap on a liker row's followed button. Users who are not logged in are sent to login.
 * Otherwise the row switches back to unfollowed at once and a request to remove the follow is sent
 * without a callback.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

class UnfollowClickListener implements View.OnClickListener {
    final LikerListAdapter owner;
    final LikerItemHolder holder;
    final ProductLiker liker;

    UnfollowClickListener(LikerListAdapter owner, LikerItemHolder holder, ProductLiker liker) {
        this.owner = owner;
        this.holder = holder;
        this.liker = liker;
    }

    public void onClick(View v) {
        if (EvlaRiaApplication.mUser == null) { // Not login.

            IntentManager.goLoginActivity(owner.activity);

        } else { // Allow.

            // Unlike following, no check against the current user's own id is made here.
            holder.unfollowLayout.setVisibility(View.VISIBLE);
            holder.followedLayout.setVisibility(View.GONE);

            EvlaRiaApplication.mEvlaRiaFuture.delFollow(EvlaRiaApplication.mUser.getUserId(), String.valueOf(liker.getUserId()), null);
        }
    }
}
