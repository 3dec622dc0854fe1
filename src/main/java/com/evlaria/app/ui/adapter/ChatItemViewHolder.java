/*
 * Plain holder for the avatar, nickname, time, unread-count and last-message views of one chat
 * list row.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class ChatItemViewHolder {
    public RoundImageView avatar;
    public TextView       nick;
    public TextView       time;
    public TextView       unreadNum;
    public TextView       lastMessage;
}
