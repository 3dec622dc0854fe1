/*
 * Holds a credit-card bank row's header view and nested card list for CreditCardBankAdapter, with
 * the adapter that created it.
 */
package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.NoScrollListView;

class CreditCardBankViewHolder {
	
	final CreditCardBankAdapter owner;
	
	public TextView keyNameView;
	public NoScrollListView bankList;

	CreditCardBankViewHolder(CreditCardBankAdapter owner) {
		this.owner = owner;
	}
}
