/*
 * Caches the avatar, name, time and content views of one detail comment row.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class DetailViewHolder2 {

    RoundImageView avatar;
    TextView name;
    TextView time;
    TextView content;

}
