/*
 * Binds MenuDialogItem entries to menu rows, each with an icon, a title and a count badge. getView
 * inflates a row once and caches its child views in a MenuDialogViewHolder stored as the row's
 * tag. It refills those views on every bind, and a tap on a row reports its position to the
 * MenuSelectListener given to setListener.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.ui.dialog.MenuDialogItem;
import com.evlaria.app.ui.dialog.MenuSelectListener;

import java.util.List;

public class MenuDialogAdapter extends BaseAdapter {

	private Context context;
	private List<MenuDialogItem> items;
	/**
	 * Read when a row is tapped, not when it is bound, so a listener set after rows are shown
	 * still receives taps.
	 */
	MenuSelectListener listener;

	public MenuDialogAdapter(Context context , List<MenuDialogItem> list){
		this.context = context;
		this.items = list;
	}
	
	public void setListener(MenuSelectListener listener){
		this.listener = listener;
	}
	
	public void setItems(List<MenuDialogItem> items){
		this.items = items;
		this.notifyDataSetChanged();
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
	public View getView(final int position , View convertView , ViewGroup parent) {
		MenuDialogViewHolder holder = null;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_dialog_item, null);
			holder = new MenuDialogViewHolder(this);
			holder.root = (LinearLayout)convertView.findViewById(R.id.menu_dialog_item_root);
			holder.icon = (ImageView)convertView.findViewById(R.id.menu_dialog_item_icon);
			holder.name = (TextView)convertView.findViewById(R.id.menu_dialog_item_name);
			holder.count = (TextView)convertView.findViewById(R.id.menu_dialog_item_count);
			convertView.setTag(holder);
		}
		else{
			holder = (MenuDialogViewHolder)convertView.getTag();
		}
		MenuDialogItem item = items.get(position);
		if(null != item){
			// The item's id is used as the drawable resource id for the icon.
			holder.icon.setImageResource(item.getId());
			holder.name.setText(item.getTitle());
			
			// The four ranges below cover every int without overlap, so each bind resets the badge
			// on a reused row: 0 or less hides it, 1 to 9 uses the narrow background, 10 to 99 the
			// wide one, and above 99 the wide one with capped text, e.g. 150 shows "99+".
			if (item.getIndex() <= 0) {
				holder.count.setVisibility(View.INVISIBLE);
			}
			if (item.getIndex() >= 10 && item.getIndex()<=99) {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setBackgroundResource(R.drawable.product_detail_msg_count_wide);
				holder.count.setText(String.valueOf(item.getIndex()));
			}
			if (item.getIndex() > 99) {
				holder.count.setBackgroundResource(R.drawable.product_detail_msg_count_wide);
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText("99+");
			}
			if (item.getIndex() > 0 && item.getIndex()<10) {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setBackgroundResource(R.drawable.product_detail_msg_count);
				holder.count.setText(String.valueOf(item.getIndex()));
			}
		}
		// Attached again on every bind because the listener captures this call's position; a
		// reused row keeping its old listener would report its former position.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener){
					listener.onMenuSelect(position , "");
				}
			}
		});
		return convertView;
	}

}
