/*
 * Binds MyPostItem entries to rows of the same menu layout as MenuDialogAdapter, showing only an
 * icon and a title while the count badge stays hidden. Rows are inflated once and their views
 * cached in a SimpleMenuDialogViewHolder tag, and a tap reports the row's position to the
 * ItemPickListener.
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
import com.evlaria.app.ui.dialog.ItemPickListener;
import com.evlaria.app.ui.dialog.MyPostItem;

import java.util.List;

public class SimpleMenuDialogAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Set only by the constructor; no method here replaces it.
	 */
	private List<MyPostItem> items;
	ItemPickListener listener;

	public SimpleMenuDialogAdapter(Context context , List<MyPostItem> list){
		this.context = context;
		this.items = list;
	}
	
	public void setListener(ItemPickListener listener){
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
	public View getView(final int position , View convertView , ViewGroup parent) {
		SimpleMenuDialogViewHolder holder = null;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_menu_dialog_item, null);
			holder = new SimpleMenuDialogViewHolder(this);
			holder.root = (LinearLayout)convertView.findViewById(R.id.menu_dialog_item_root);
			holder.icon = (ImageView)convertView.findViewById(R.id.menu_dialog_item_icon);
			holder.name = (TextView)convertView.findViewById(R.id.menu_dialog_item_name);
			// Set once at inflation only: the holder keeps no count view and nothing later changes
			// these two, so the badge stays hidden and the icon shown on every reuse.
			convertView.findViewById(R.id.menu_dialog_item_icon).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.menu_dialog_item_count).setVisibility(View.INVISIBLE);
			convertView.setTag(holder);
		}
		else{
			holder = (SimpleMenuDialogViewHolder)convertView.getTag();
		}
		MyPostItem item = items.get(position);
		if(null != item){
			holder.icon.setImageResource(item.getId());
			holder.name.setText(item.getTitle());
		}
		// Rebound on each call so the click reports this bind's position, not the one a reused row
		// held before.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener){
					listener.onItemPick(position , "");
				}
			}
		});
		return convertView;
	}

}
