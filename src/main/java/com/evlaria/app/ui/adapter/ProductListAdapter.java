/*
 * Lists ActionList groups, each row showing the group's date text above a NoScrollGridView of its
 * items. A row's ProductGridAdapter is created with its grid when the row is first inflated and
 * kept in the ProductListViewHolder; each bind only sets the date and hands the group's item list
 * to that adapter, which redraws the grid.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionList;
import com.evlaria.app.ui.widget.NoScrollGridView;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

        private List<ActionList> actionLists;
        private LayoutInflater inflater;
        private Activity activity;
        private String todayText;

        public ProductListAdapter(Activity activity,List<ActionList> actionLists) {
            

            this.activity = activity;
            this.actionLists = actionLists;
            this.inflater = LayoutInflater.from(activity);
            todayText = activity.getString(R.string.common_today);
        }

        public ActionList getActionList(int position){
            // Returns null for a null or empty list or a position past the end; negative positions
            // are not checked.
            return actionLists != null && actionLists.size() > 0 && position <= actionLists.size() - 1 ?  actionLists.get(position):null;
        }
        
        public void setActionLists(List<ActionList> actionLists){
            this.actionLists = actionLists;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return ListUtil.getCount(this.actionLists);
        }

        @Override
        public Object getItem(int position) {
            return getActionList(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductListViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_product_item,
                        null);
                holder = new ProductListViewHolder(this);

                holder.dateView = (TextView) convertView
                        .findViewById(R.id.product_id_date);
                holder.gridView = (NoScrollGridView) convertView
                        .findViewById(R.id.product_id_grid);
                // The grid adapter starts with no items and keeps the position of the row it was
                // made for, even after the row is recycled for other positions.
                holder.adapter = new ProductGridAdapter(activity,null,position);
                holder.gridView.setAdapter(holder.adapter);
                
                convertView.setTag(holder);
            } else {
                holder = (ProductListViewHolder) convertView.getTag();
            }

                // Visibility is set on every bind, so a recycled row shows its date whatever state
                // it was left in.
                holder.dateView.setVisibility(View.VISIBLE);
                // Indexes the list directly, relying on actionLists being non-null whenever
                // getCount is above zero.
                ActionList actionList = actionLists.get(position);
                holder.dateView.setText(actionList.getDate());
                // setItems replaces the grid's items and notifies it, so a recycled row's grid
                // shows this group's items.
                holder.adapter.setItems(actionList.getList());
            
            return convertView;
        }
    }
