/*
 * Opens the profile of the liker whose row was tapped, passing the user id as a string and the
 * fixed argument 1.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.ProductLiker;
import com.evlaria.app.system.global.IntentManager;

class LikerItemClickListener implements View.OnClickListener {
    final LikerListAdapter owner;
    final ProductLiker liker;

    LikerItemClickListener(LikerListAdapter owner, ProductLiker liker) {
        this.owner = owner;
        this.liker = liker;
    }

    public void onClick(View v) {
        IntentManager.goUserShowActivity(owner.activity, "" + liker.getUserId(), 1);
    }
}
