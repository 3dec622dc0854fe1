/*
 * Caches the four child views of one logistics row so the adapter can rebind a recycled row
 * without looking them up again.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.evlaria.app.ui.widget.RoundImageView;

class LogisticsViewHolder {
	final LogisticsAdapter adapter;
	LogisticsViewHolder(LogisticsAdapter adapter) {
        this.adapter = adapter;
    }
	public View firstView;
    public RoundImageView firstImage;
    public TextView messageView;
    public TextView timeView;
}
