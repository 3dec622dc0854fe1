/*
 * Holds the title and toggle of one guarantee row, which GuaranteeAdapter builds fresh on each
 * call.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;
import android.widget.ToggleButton;

class GuaranteeViewHolder {
	public TextView title;
	public ToggleButton toggle;

	final GuaranteeAdapter adapter;

	GuaranteeViewHolder(GuaranteeAdapter adapter) {
		this.adapter = adapter;
	}
}
