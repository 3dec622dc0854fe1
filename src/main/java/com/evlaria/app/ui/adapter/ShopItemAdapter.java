/*
 * Shows a list of shop menu entries, each with an optional icon, a title, a status label and a red
 * dot for new content. The entry at index 3 is special: updateShopStatus writes into it and
 * getView sets status text only at that position, so the list needs at least four entries with
 * that entry kept there. markItemNew finds an entry by its title to show or hide its dot.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ShopItem;

import java.util.List;

/**
 * 店铺的条目列表
 *
 */
public class ShopItemAdapter extends BaseAdapter{
	private List<ShopItem> items;
	
	private Context context;

	public ShopItemAdapter(Context context,List<ShopItem> items) {
		this.items = items;
		this.context=context;
	}
	/**
	 * 更新店铺状态
	 */
	public void updateShopStatus(String shopStatus){
		// Needs at least four items, since index 3 is read directly; the new status shows on the
		// next redraw.
		items.get(3).setShopStatus(shopStatus);
		notifyDataSetChanged();
	}
	/**
	 * 标记stitle是否新数据
	 */
	public void markItemNew(String stitle,boolean markNew){
		if(ListUtil.isNotEmpty(items)){
			for(ShopItem item:items){
				// Only the first entry whose title equals stitle changes; the list is redrawn even
				// when none matches.
				if(item.getItemTitle().equals(stitle)){
					item.setNew(markNew);
					break;
				}
			}
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItemViewHolder holder;
		// The item is read before the holder so a missing position fails before any view work.
		ShopItem item=items.get(position);
		if (convertView == null) {
			holder = new ShopItemViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_shop_item, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.shop_item_id_image);
			holder.titleView=(TextView)convertView.findViewById(R.id.shop_item_id_title);
			holder.statusView=(TextView)convertView.findViewById(R.id.shop_item_id_status);
			holder.redDot=(ImageView)convertView.findViewById(R.id.shop_item_id_red);
			convertView.setTag(holder);
		}else{
			holder = (ShopItemViewHolder)convertView.getTag();
		}
		
		// An image resource of 0 means no icon; INVISIBLE keeps the icon's space in the layout,
		// unlike GONE.
		if(item.getImgRes()!=0){
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(item.getImgRes());
		}else{
			holder.icon.setVisibility(View.INVISIBLE);
		}
		// Open entries hide the status label; closed ones show it, but only position 3 sets its
		// text and background.
		if(item.isOpen()){
			holder.statusView.setVisibility(View.GONE);
		}else{
			holder.statusView.setVisibility(View.VISIBLE);
			if(position==3){
				// Status "-1" and "2" use the red background, "0" and "1" the blue; any other
				// value sets no text or background.
				if("-1".equals(item.getShopStatus())){
					holder.statusView.setText("请完善入驻资料");
					holder.statusView.setBackgroundResource(R.drawable.product_status_red_bg);
				}else if("0".equals(item.getShopStatus())){
					holder.statusView.setText("入驻资料审核中");
					holder.statusView.setBackgroundResource(R.drawable.product_status_blue_bg);
				}else if("1".equals(item.getShopStatus())){
					holder.statusView.setText("已入驻好物街");
					holder.statusView.setBackgroundResource(R.drawable.product_status_blue_bg);
				}else if("2".equals(item.getShopStatus())){
					holder.statusView.setText("入驻资料未过审核");
					holder.statusView.setBackgroundResource(R.drawable.product_status_red_bg);
				}
				
			}
		}
		// The red dot follows the flag that markItemNew sets.
		if(item.isNew()){
			holder.redDot.setVisibility(View.VISIBLE);
		}else{
			holder.redDot.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getItemTitle());
		return convertView;
	}

}
