package com.evlaria.app.ui.adapter;

import android.widget.TextView;

import com.evlaria.app.ui.widget.MyListView;

/**
 * Cached header text and nested card list of one bank group row.
 */
class CreditCardBankViewHolder {
	
	final CreditCardBankAdapter owner;
	
	public TextView keyNameView;
	public MyListView bankList;

	CreditCardBankViewHolder(CreditCardBankAdapter owner) {
		this.owner = owner;
	}
}
