/*
 * Lists category entries from a list supplied by the activity, one row per entry with its
 * description and a divider line. getView reuses recycled rows through a holder stored in the view
 * tag and hides the divider on the last row. A row tap hands that entry's description and id back
 * to the activity's selectCategory. The list is held by reference, so changes to it show only
 * after the list view rebinds.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ApplyInXqCategoryBean;
import com.evlaria.app.ui.activity.ApplyInXqCategoryActivity;

import java.util.List;

public class ApplyCategoryAdapter extends BaseAdapter {
	
	private List<ApplyInXqCategoryBean> categories;
	ApplyInXqCategoryActivity activity;
	private LayoutInflater inflater;
	
	public ApplyCategoryAdapter(ApplyInXqCategoryActivity activity, List<ApplyInXqCategoryBean> categories) {
		this.activity = activity;
		this.categories = categories;
		inflater = LayoutInflater.from(activity);
	}
	
	/**
	 * Returns null when the list is null or empty, or when the position is past the last index.
	 * For example, with three entries, position 3 passes the check 3 > 2 and yields null.
	 */
	public ApplyInXqCategoryBean getCategoryAt(int position) {
		if(categories == null || categories.size() <=0 || position > categories.size() - 1) {
			return null;
		} else {
			return categories.get(position);
		}
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(categories);
	}

	@Override
	public Object getItem(int position) {
		return getCategoryAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ApplyInXqCategoryBean bean = categories.get(position);
		CardViewHolder holder;
		// A new row is inflated only when no recycled view is offered. The holder saved as the tag
		// spares repeated findViewById calls when the row is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_apply_in_xq_category_item, null);
			holder = new CardViewHolder(this);
			holder.titleView = (TextView)convertView.findViewById(R.id.category_desc);
			holder.containerView = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder)convertView.getTag();
		}

        // Blank descriptions clear the text, so a recycled row does not show the previous entry's
        // description.
        if (StringUtil.isNotBlank(bean.getDesc())) {
            holder.titleView.setText(bean.getDesc());
            holder.position = bean.getId();
        } else {
            holder.titleView.setText("");
        }
        
        // 最后一项不显示分隔线
        if(position == getCount() - 1) {
            holder.containerView.setVisibility(View.INVISIBLE);
        } else {
            holder.containerView.setVisibility(View.VISIBLE);
        }
        
        // The listener is rebound on every call because a recycled row may now show a different
        // entry. Because bean is final, the listener captures this row's entry.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.selectCategory(bean.getDesc(), bean.getId());
            }
        });
        
		return convertView;
	}
}
