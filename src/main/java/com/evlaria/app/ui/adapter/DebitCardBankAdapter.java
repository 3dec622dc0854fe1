/*
 * Adapts a list of debit-card bank groups for a list view in the same way as the credit-card
 * adapter. Each row shows the group key as a header and hosts a nested NoScrollListView driven by
 * a new BankCardAdapter. The shared BankActivity and SubmitOrderResult are handed to every nested
 * adapter. setBanks replaces the list and notifies observers, and recycled rows keep their views
 * in a DebitCardBankViewHolder tag.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DebitCardBanks;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class DebitCardBankAdapter extends BaseAdapter {

	private BankActivity activity;
	private LayoutInflater inflater;
	private List<DebitCardBanks> banks;
	private SubmitOrderResult result;

	public DebitCardBankAdapter(BankActivity activity,
			List<DebitCardBanks> banks, SubmitOrderResult result) {
		super();
		this.activity = activity;
		this.banks = banks;
		inflater = LayoutInflater.from(activity);
		this.result = result;
	}

	/**
	 * Gives null for a null or empty list or a position past the end, for example position 5 on a
	 * five-item list.
	 */
	public DebitCardBanks getBank(int position) {
		return banks != null && banks.size() > 0 && position <= banks.size() - 1 ? banks
				.get(position) : null;
	}

	public void setBanks(List<DebitCardBanks> banks) {
		this.banks = banks;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(banks);
	}

	@Override
	public Object getItem(int position) {
		return getBank(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bank is fetched before the view is set up, so the list must hold an element at this
		// position whenever the list view asks for it.
		DebitCardBanks bank = banks.get(position);
		// Lookups run once per inflated row; recycled rows reuse the holder stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_bank_list_item, null);
			DebitCardBankViewHolder holder = new DebitCardBankViewHolder(this);
			holder.keyNameView = (TextView) convertView
					.findViewById(R.id.tv_item_keyname);
			holder.bankList = (NoScrollListView) convertView
					.findViewById(R.id.lv_bank_item);
			convertView.setTag(holder);
		}
		DebitCardBankViewHolder holder = (DebitCardBankViewHolder) convertView
				.getTag();
		// A "hot" key is shown under a fixed label; any other key is shown as it is.
		if ("hot".equals(bank.getKeyName())) {
			holder.keyNameView.setText("常用");
		} else {
			holder.keyNameView.setText(bank.getKeyName());
		}
		// Rebuilding the nested adapter on each bind keeps a recycled row from showing another
		// group's cards.
		holder.bankList.setAdapter(new BankCardAdapter(activity, bank
				.getmCardList(), result, bank.getKeyName()));
		return convertView;
	}

}
