/*
 * Holds the views of one input row, a container, title, description and two text fields, with the
 * SpecSkuAdapter that owns it.
 */
package com.evlaria.app.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class InputViewHolder {
	
	public View container;
    public TextView titleView;
    public TextView descView;
    public EditText firstInput;
    public EditText secondInput;
    final SpecSkuAdapter owner;

    InputViewHolder(SpecSkuAdapter owner) {
        this.owner = owner;
    }

}
