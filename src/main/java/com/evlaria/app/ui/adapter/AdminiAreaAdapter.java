/*
 * Shows the name of each Area, one row per item. Each inflated row keeps a ViewHolder in its tag
 * so that recycled rows are reused. refresh swaps in a new list and redraws.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Area;

import java.util.ArrayList;

public class AdminiAreaAdapter extends BaseAdapter {
    private ArrayList<Area> mNames;
    private Context mContext;
    private LayoutInflater mInflater;

    public AdminiAreaAdapter(Context context, ArrayList<Area> names) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mNames = names;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return mNames == null ? 0 : mNames.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Area area = mNames.get(position);
        ViewHolder holder;
        // A new row is inflated and its TextView is looked up once. A recycled row gets its holder
        // back from the tag, which avoids calling findViewById on every bind.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_admini_area_item, null);
            holder.mTxtName = (TextView)convertView.findViewById(R.id.admini_area_id_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.mTxtName.setText(area.getName());
        return convertView;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show on the next
     * redraw.
     */
    public void refresh(ArrayList<Area> names) {
        this.mNames = names;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView mTxtName;
    }

}
