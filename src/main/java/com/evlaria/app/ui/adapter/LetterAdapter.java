package com.evlaria.app.ui.adapter;

import android.content.Context;

import com.evlaria.app.data.bean.base.TopMessage;

import java.util.List;

/**
 * The letters of one conversation, under the names the send letter screen uses.
 */
public class LetterAdapter extends SendLetterAdapter {

    public LetterAdapter(Context context, List<TopMessage> messages) {
        super(context, messages);
    }

    public void setMessages(List<TopMessage> messages) {
        refresh(messages);
    }
}
