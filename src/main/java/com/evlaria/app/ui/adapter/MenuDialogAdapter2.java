/*
 * Shows a list of ReportItem options, each row an icon and a title, and reports a tapped row to an
 * OptionSelectListener. Rows are inflated once and their views cached in a MenuDialogHolder kept
 * as the row's tag. The listener is read when a row is clicked, not when it is bound, so
 * setListener may be called before or after the list is shown.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.ui.dialog.OptionSelectListener;
import com.evlaria.app.ui.dialog.ReportItem;

import java.util.List;

public class MenuDialogAdapter2 extends BaseAdapter {

    private Context context;

    private List<ReportItem> items;

    /**
     * May stay null; clicks then do nothing.
     */
    OptionSelectListener listener;

    public MenuDialogAdapter2(Context context, List<ReportItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        MenuDialogHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_dialog_item, null);
            holder = new MenuDialogHolder(this);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.menu_dialog_item_root);
            holder.iconView = (ImageView) convertView.findViewById(R.id.menu_dialog_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.menu_dialog_item_name);
            // The icon is shown and the count hidden once at inflation, since no binding below
            // changes either, so recycled rows keep this state.
            convertView.findViewById(R.id.menu_dialog_item_icon).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.menu_dialog_item_count).setVisibility(View.INVISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (MenuDialogHolder) convertView.getTag();
        }
        ReportItem item = items.get(index);
        if (null != item) {
            // The item's id is used directly as the drawable resource for the icon.
            holder.iconView.setImageResource(item.getId());
            holder.nameView.setText(item.getTitle());
        }
        holder.rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Passes the row position and an empty string; no other value reaches the
                    // listener from this adapter.
                    listener.onOptionSelect(index, "");
                }
            }
        });
        return convertView;
    }
}
