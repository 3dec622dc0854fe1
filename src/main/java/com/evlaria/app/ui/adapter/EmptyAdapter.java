package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a list with exactly one blank row. The item list starts with a single placeholder
 * string, and getView hides both the text and the divider of each row it returns.
 */
public class EmptyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Seeded in the constructor with one "none" entry, so getCount starts at 1.
     */
    private List<String>   mItems   = new ArrayList<String>();
    private Context        mContext;

    public EmptyAdapter(Context context) {
        mContext = context;
        mItems.add("none");
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public String getItem(int position) {
        // Yields null for a null or empty list, or for a position past the end.
        return (null == mItems || mItems.size() <= 0 || position > mItems.size() - 1) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.layout_base_list, null);
            holder = new Holder();
            holder.msg = (TextView) convertView.findViewById(R.id.dialog_id_text);
            holder.view = convertView.findViewById(R.id.dialog_line_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both children are hidden on every bind, so rows render empty whatever the items hold.
        holder.msg.setVisibility(View.GONE);
        holder.view.setVisibility(View.GONE);
        return convertView;
    }

    public void refresh(List<String> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other adapters, an empty or null list installs a new empty ArrayList, so the
     * count drops to 0 and later calls can still append.
     */
    public void addItems(List<String> list) {
        if (ListUtil.isNotEmpty(list)) {
            this.mItems.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(new ArrayList<String>());
        }
    }

    public List<String> getAllItems() {
        return this.mItems;
    }

    class Holder {
        private TextView msg;

        private View     view;

    }

}
