/*
 * Holds the time and content text views of one message row, reused through the row's tag.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

class LeaveMessageViewHolder {
    final LeaveMessageAdapter adapter;
    LeaveMessageViewHolder(LeaveMessageAdapter adapter) {
        this.adapter = adapter;
    }
    public TextView timeView;
    public TextView contentView;
}
