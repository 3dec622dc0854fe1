/*
 * Shows each Guarantee as a titled toggle and writes toggle changes back into that Guarantee's
 * enable flag. getEnabledGuarantees then reads those flags, so the caller collects the user's
 * choices from the same list objects that the rows edited.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Guarantee;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeAdapter extends BaseAdapter {
	private List<Guarantee> guarantees;
	private Context context;

	public GuaranteeAdapter(List<Guarantee> guarantees, Context context) {
		this.guarantees = guarantees;
		this.context = context;
	}

	/**
	 * Builds a new list on every call; a null or empty source yields an empty list, never null.
	 */
	public List<Guarantee> getEnabledGuarantees() {
		List<Guarantee> enables = new ArrayList<Guarantee>();
		if (ListUtil.isNotEmpty(guarantees)) {
			for (Guarantee guarantee : guarantees) {
				if (guarantee.isEnable()) {
					enables.add(guarantee);
				}
			}
		}
		return enables;
	}

	public void setGuarantees(List<Guarantee> guarantees) {
		this.guarantees = guarantees;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(guarantees);
	}

	@Override
	public Object getItem(int position) {

		return guarantees.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuaranteeAdapter adapter = this;
		// Inflates a new row on every call without reusing convertView, so each row gets fresh
		// views with no listener attached yet.
		View v = LayoutInflater.from(context).inflate(
				R.layout.layout_shangjia_service_item, null);
		GuaranteeViewHolder holder = new GuaranteeViewHolder(adapter);
		holder.title = (TextView) v.findViewById(R.id.shangjia_service_id_name);
		holder.toggle = (ToggleButton) v
				.findViewById(R.id.shangjia_service_id_toggle);
		final Guarantee guarantee = guarantees.get(position);
		// A null entry leaves the row with the layout's default title and toggle state.
		if (guarantee != null) {
			holder.title.setText(guarantee.getTitle());
			// The checked state is set before the listener is attached, so loading the stored flag
			// does not itself trigger a write-back.
			holder.toggle.setChecked(guarantee.isEnable());
			holder.toggle
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							guarantee.setEnable(isChecked);
							// Redraws the list after the flag changes.
							GuaranteeAdapter.this.notifyDataSetChanged();
						}
					});

		}
		return v;
	}

}
