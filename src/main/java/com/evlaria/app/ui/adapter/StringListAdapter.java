/*
 * Shows a list of strings as text rows with a separator line under every row except the last. Rows
 * are recycled through a StringListViewHolder stored as the view tag. getItemString, which getItem
 * uses, returns null instead of throwing for a null or empty list or an index past the end.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter{
    
    private Context context;
    
    private List<String> items;
    
    private LayoutInflater inflater;
    
    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }
    
    public String getItemString(int position){
        return items != null && items.size() > 0 && position <= items.size() - 1 ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemString(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StringListViewHolder viewHolder;
        // Read directly from the list, so getView relies on position being within range.
        String itemString = items.get(position);

        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.layout_base_list,null);
        	viewHolder = new StringListViewHolder(this);
        	viewHolder.textView = (TextView)convertView.findViewById(R.id.dialog_id_text);
        	viewHolder.lineView = convertView.findViewById(R.id.dialog_line_view);
        	convertView.setTag(viewHolder);
        }else {
            viewHolder = (StringListViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(itemString);
        // Both branches set the line's visibility because a recycled row may come from either
        // case. For three items, rows 0 and 1 show the line and row 2 hides it.
        if (position == items.size() - 1) {
        	viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}
        return convertView;
    }

}
