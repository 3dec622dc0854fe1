/*
 * Renders a list of strings as dialog rows, each a text with a divider line below it. The divider
 * is hidden only on the last row, so the list ends without a trailing line. Because rows are
 * recycled, the divider's visibility is set on every bind. refresh replaces the list and addItems
 * appends to it.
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

/**
 * 列表对话框的适配器
 *
 */
public class ListDialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mItems;
    private LayoutInflater mInflater;

    public ListDialogAdapter(Context context, List<String> items) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public String getItem(int position) {
        // Returns null instead of indexing when the list is null or empty or the position is past
        // the last index.
        return (mItems != null && mItems.size() > 0 && position <= mItems.size() - 1) ? mItems
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	String listMsg = mItems.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_base_list, null);
            holder = new Holder();

            holder.msg = (TextView) convertView.findViewById(R.id.dialog_id_text);
            holder.view = convertView.findViewById(R.id.dialog_line_view);
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        holder.msg.setText(listMsg);
        // For example, with three items only position 2 hides its divider; the else branch
        // restores it on a recycled row that was last.
        if(position == (mItems.size() - 1)){
        	holder.view.setVisibility(View.GONE);
        }else{
        	holder.view.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    class Holder {
        private TextView msg;
        private View view;
    }

    public void refresh(List<String> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Non-empty input is appended to the current list. Null or empty input goes to refresh, which
     * replaces mItems with it.
     */
    public void addItems(List<String> items) {
        if (ListUtil.isNotEmpty(items)) {
            mItems.addAll(items);
            notifyDataSetChanged();
        } else {
            refresh(items);
        }
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<String> getAllItems() {
        return mItems;
    }

}
