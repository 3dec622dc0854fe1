/*
 * Holds a debit-card bank row's header view and nested card list for DebitCardBankAdapter, with
 * the adapter that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

class DebitCardBankViewHolder {
	
	final DebitCardBankAdapter owner;

	public TextView keyNameView;
	public NoScrollListView bankList;

	DebitCardBankViewHolder(DebitCardBankAdapter owner) {
		this.owner = owner;
	}

}
