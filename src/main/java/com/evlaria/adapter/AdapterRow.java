/*
 * Builds one list row that holds a fixed number of item views side by side and fills them from the
 * owning adapter's data. The constructor inflates one ViewHolder per column, lets the adapter set
 * each one up, and tags the container with the row so a reused view can be turned back into this
 * AdapterRow; bindRow then maps the row index to data positions each time the row is shown.
 */
package com.evlaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装一个AdapterView的一行，同时管理其中的ViewHolder列表
 */
public class AdapterRow {
    public Context context;
    public List<ViewHolder> holders;
    public LinearLayout container;
    private int columnCount;
    /**
     * Adapter whose data list, getItem and convert supply the row's content.
     */
    final BaseListAdapter owner;

    public View getContainer() {
        return container;
    }

    public AdapterRow(BaseListAdapter adapter, Context context, int columnCount, View convertView, ViewGroup parent, int layoutId, int rowId) {
        this.owner = adapter;
        this.columnCount = columnCount;
        this.context = context;
        holders = new ArrayList<ViewHolder>(columnCount);
        container = new LinearLayout(context);
        // A non-null container from the adapter replaces the default one; it must be a
        // LinearLayout or the cast throws.
        View container2 = adapter.createContainer(context);
        if (container2 != null) {
            container = (LinearLayout) container2;
        }
        ViewHolder holder;
        for (int columnId = 0; columnId < columnCount; columnId++) {
            // Row 2 with 3 columns gives positions 6, 7 and 8.
            int position = rowId * columnCount + columnId;
            holder = ViewHolder.get(context, null, null,
                    layoutId, position);
            adapter.setViewHolder(holder,columnId);
            addHolder(holder);
        }
        container.setTag(this);
    }


    /**
     * 填充每一行的holders的内容
     */
    public void bindRow(int p) {
        for (int i = 0; i < columnCount; i++) {
            int position = p * columnCount + i;
            ViewHolder holder = holders.get(i);
            // Cells past the end of the data are hidden; with 7 items and 3 columns, row 2 shows
            // position 6 and hides 7 and 8.
            if (position >= owner.mDatas.size()) {
                holder.getView().setVisibility(View.GONE);

            } else {
                // A reused row may have had this cell hidden before, so it is made visible again.
                holder.getView().setVisibility(View.VISIBLE);
                owner.convert(holder, owner.getItem(position));
            }
        }
    }

    /**
     * 向当前Row中添加ViewHolder
     *
     * @param holder
     */
    public void addHolder(ViewHolder holder) {
        holders.add(holder);
        container.addView(holder.getView());
    }
}
