/*
 * Shows a list of Area objects with one row per area, each row displaying the area's name in one
 * text label. setAreas swaps the list and asks for a redraw, and getView reuses inflated rows
 * through a holder stored in each row's tag.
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

public class AreaAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Area> areas;
    private LayoutInflater inflater;

    public AreaAdapter(Context context, ArrayList<Area> areas){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.areas = areas;
    }

    public void setAreas(ArrayList<Area> areas){
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getView for a row and areas.get
        // is not reached with a null list.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Area area = areas.get(position);

        SingleTextHolder viewHolder = null;
        // A recycled row already carries its holder in its tag, so the lookup by id runs only once
        // per inflated row. The tag must be set before the row is returned, or the else branch
        // would read null.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_admini_area_item, null);
            viewHolder = new SingleTextHolder(this);
            viewHolder.label = (TextView)convertView.findViewById(R.id.admini_area_id_item_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SingleTextHolder)convertView.getTag();
        }

        // The text is set on every call, including for recycled rows, so a reused row never keeps
        // the previous area's name.
        viewHolder.label.setText(area.getName());
        return convertView;
    }
}
