/*
 * Handles a tap on a liker row's follow button. Users who are not logged in are sent to login, and
 * tapping oneself shows a toast. Otherwise the row switches to its followed look at once and a
 * follow request is sent.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.utils.EvlaRiaUtil;

class FollowClickListener implements View.OnClickListener {
    final LikerListAdapter owner;
    final ProductLiker liker;
    final LikerItemHolder holder;

    FollowClickListener(LikerListAdapter owner, ProductLiker liker, LikerItemHolder holder) {
        this.owner = owner;
        this.liker = liker;
        this.holder = holder;
    }

    public void onClick(View v) {
        if (EvlaRiaApplication.mUser == null) { // Not login.

            IntentManager.goLoginActivity(owner.activity);

        } else if (EvlaRiaApplication.mUser != null && EvlaRiaApplication.mUser.getUserId().equals(liker.getUserId())) { // Following oneself.

            EvlaRiaUtil.toast(owner.activity, R.string.fans_myself);

        } else { // Allow.

            // The layouts swap before the request, and no listener is passed, so the row shows
            // followed whatever the server replies. The liker's isHasFollow flag is not changed
            // here, so the next bind of this row shows it as unfollowed again.
            holder.unfollowLayout.setVisibility(View.GONE);
            holder.followedLayout.setVisibility(View.VISIBLE);

            EvlaRiaApplication.mEvlaRiaFuture.addFollow(EvlaRiaApplication.mUser.getUserId(), String.valueOf(liker.getUserId()), liker.getNickName(), null);
        }
    }
}
