/*
 * Hides the soft keyboard when a chat row is tapped. The adapter's context supplies the input
 * method service and, cast to ChatActivity, the focused view's window token.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evlaria.app.ui.activity.ChatActivity;

class HideKeyboardListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;

    HideKeyboardListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        final InputMethodManager inm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when an input method is active and some view has focus, since the token comes
        // from the focused view.
        if (inm.isActive() && ((ChatActivity) adapter.context).getCurrentFocus() != null) {
            inm.hideSoftInputFromWindow(((ChatActivity) adapter.context).getCurrentFocus().getWindowToken(), 0);
        }
    };
}
