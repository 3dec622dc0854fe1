package com.evlaria.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one product row's child views, so getView skips findViewById lookups after the row's
 * first inflate.
 */
class TaShuoProViewHolder {

    public ImageView imageView;

    public ImageView deleteView;

    public TextView titleView;

    public TextView originalPriceView;

    public TextView marketPriceView;

    ImageView dragHandle;
}
