/*
 * Keeps the name view of one spec cell so recycled cells rebind quickly.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

class SpecItemHolder {
    final SpecListAdapter owner;
    public TextView nameText;

    SpecItemHolder(SpecListAdapter owner) {
        this.owner = owner;
    }
}
