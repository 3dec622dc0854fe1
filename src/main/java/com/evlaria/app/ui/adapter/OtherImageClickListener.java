/*
 * Opens the image viewer for a received image, using the path with the scheme added in getView.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

import com.evlaria.app.system.global.IntentManager;

class OtherImageClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final String             imagePath;

    OtherImageClickListener(ChatMessageAdapter adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        IntentManager.goImageActivity(adapter.context, imagePath);
    }

}
