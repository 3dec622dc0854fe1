/*
 * Opens the current user's edit screen when the own avatar on a text row is tapped.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;

class MyTextAvatarClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    MyTextAvatarClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goUserEditActivity(adapter.context);
    }

}
