/*
 * When a question row's contact area is tapped, asks the adapter's inputListener to show the
 * keyboard, if one is set.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;

class ShowKeyboardListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    ShowKeyboardListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.inputListener) {
            adapter.inputListener.onShowKeyBoard();
        }
    }

}
