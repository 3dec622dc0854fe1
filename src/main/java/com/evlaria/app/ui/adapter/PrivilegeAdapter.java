/*
 * Shows a checklist of Privilege entries, each with a check icon and title. Tapping a row flips
 * that Privilege's select flag and swaps its icon directly without a full redraw, and
 * getSelectedPrivilege later gathers every entry whose flag is set.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Privilege;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Privilege> mPrivileges;

	public PrivilegeAdapter(Context context, List<Privilege> couponList) {
		mContext = context;
		mPrivileges = couponList;
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(mPrivileges);
	}

	@Override
	public Object getItem(int position) {
		return mPrivileges.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_privilege_item, null);
			holder = new ViewHolder();
			holder.mIvCheck = (ImageView) convertView.findViewById(R.id.privilege_id_check);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.privilege_id_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon is set from the stored flag on each bind, so a recycled view never keeps the
		// previous row's check state.
		if (ListUtil.isNotEmpty(mPrivileges)) {
			final Privilege privilege = mPrivileges.get(position);

			if (privilege.isSelect()) {
				holder.mIvCheck.setImageResource(R.drawable.submit_order_payway_check_icon);
			} else {
				holder.mIvCheck.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
			}
			holder.mTvTitle.setText(privilege.getTitle());
			final ViewHolder itemHolder = holder;
			// The icon is swapped before the flag flips, so the handler reads the old state: a
			// selected entry gets the unchecked icon, then becomes unselected.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (privilege.isSelect()) {
						itemHolder.mIvCheck.setImageResource(R.drawable.submit_order_payway_uncheck_icon);
					} else {
						itemHolder.mIvCheck.setImageResource(R.drawable.submit_order_payway_check_icon);
					}
					privilege.setSelect(!privilege.isSelect());
				}
			});

		}
		return convertView;
	}

	class ViewHolder {
		public ImageView mIvCheck;
		public TextView mTvTitle;
	}

	public void refresh(List<Privilege> couponList) {
		mPrivileges = couponList;
		notifyDataSetChanged();
	}

	/**
	 * Returns a new list of the selected Privilege objects in display order; it is empty, not
	 * null, when nothing is selected or the list is null or empty.
	 */
	public ArrayList<Privilege> getSelectedPrivilege() {
		ArrayList<Privilege> couponIds = new ArrayList<Privilege>();
		if (ListUtil.isNotEmpty(mPrivileges)) {
			for (Privilege p : mPrivileges) {
				if (p.isSelect()) {
					couponIds.add(p);
				}
			}
		}
		return couponIds;
	}
}
