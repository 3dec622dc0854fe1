/*
 * Opens a web screen at the link's URL. getView creates one instance per link of a type 8 question
 * row.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.data.bean.base.KeFuLink;
import com.evlaria.app.system.global.IntentManager;

class KeFuLinkClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final KeFuLink           link;

    KeFuLinkClickListener(ChatMessageAdapter adapter, KeFuLink link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public void onClick(View v) {

        IntentManager.goWebActivity(adapter.context, link.getLinkUrl(), null);
    }

}
