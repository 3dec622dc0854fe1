/*
 * Fills the cart's outer list with one row per shop: a shop check box, the shop name and a nested
 * non-scrolling list of that shop's products. Each shop row view owns one CartProductAdapter,
 * created when the row is inflated and handed the shop's items through updateData on every bind.
 * Checking a shop selects or clears all its items, keeps the activity's skuIds in step and
 * refreshes the activity's check-all icon and totals. CartProductAdapter calls back into
 * removeEmptyShop and notifyDataSetChanged here, and both adapters change the same ShopCartBean
 * and CartItem objects.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.ShopCartBean;
import com.evlaria.app.ui.activity.ShoppingCartActivity;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

/**
 * 购物车适配器 填充店铺列表
 *
 */
public class ShopCartAdapter extends BaseAdapter {
	/**
	 * Assigned from the constructor or setShopCarts; removeEmptyShop removes entries from it in
	 * place.
	 */
	private List<ShopCartBean> shopCarts;
    ShoppingCartActivity activity;
	public ShopCartAdapter(Activity context, List<ShopCartBean> shopCarts) {
		this.shopCarts = shopCarts;
        this.activity=(ShoppingCartActivity)context;
	}

    /**
     * Returns the held list itself, so changes a caller makes show up on the next redraw.
     */
    public List<ShopCartBean> getShopCarts() {
        return shopCarts;
    }

    /**
     * Removes only the first shop whose item list is empty, then redraws; it redraws even when no
     * shop is empty. The item argument is not read.
     */
    public void removeEmptyShop(CartItem item){
        for(int i=0;i<shopCarts.size();i++){
            if(ListUtil.isEmpty(shopCarts.get(i).getCartItems())){
                shopCarts.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
        notifyDataSetChanged();
    }
	
	/**
	 * Only a list that ListUtil reports as non-empty replaces the current one; otherwise the
	 * previous shops stay on screen.
	 */
	public void setShopCarts(List<ShopCartBean> shopCarts){
	    if(ListUtil.isNotEmpty(shopCarts)){
	        this.shopCarts = shopCarts;
	        notifyDataSetChanged();
	    }
	}

	@Override
	public int getCount() {
		return ListUtil.getCount(shopCarts);
	}

	@Override
	public Object getItem(int position) {
		return shopCarts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCartViewHolder holder = null;
		if (convertView == null) {
			holder = new ShopCartViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_shopcart_prolist, null);
			holder.checkView = (ImageView)convertView.findViewById(R.id.shopping_cart_id_checked);
			holder.shopNameView = (TextView)convertView.findViewById(R.id.shopping_cart_id_shopname);
			holder.productList = (NoScrollListView)convertView.findViewById(R.id.shopping_cart_id_products);
			// Built with a null shop and the inflate-time position; its data comes from updateData
			// below, since this row view may later show another shop.
			holder.productAdapter = new CartProductAdapter(activity, null, position);
			holder.productList.setAdapter(holder.productAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ShopCartViewHolder)convertView.getTag();
		}
		if(ListUtil.isNotEmpty(shopCarts)){
		    final ShopCartBean bean = shopCarts.get(position);
		    if(bean != null){
		    	holder.shopNameView.setText(bean.getShop().getName());
		    	// Gives the nested adapter this shop's items and bean, replacing whatever shop the
		    	// recycled row showed before.
		    	holder.productAdapter.updateData(bean.getCartItems(), bean);
		        if (bean.isSelect()){
		            holder.checkView.setImageResource(R.drawable.shopcart_selected);
	            }else{
	                holder.checkView.setImageResource(R.drawable.shopcart_unselect);
	            }
		        final ImageView checkView=holder.checkView;
		        holder.checkView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts on the state before the flip: a selected shop clears all its items
						// and drops their SKU ids, otherwise it selects all of them and adds only
						// ids not already present.
						if(bean.isSelect()){
	                        checkView.setImageResource(R.drawable.shopcart_unselect);
	                        for(CartItem item:bean.getCartItems()){
	                            item.setSelect(false);
	                            if(activity.skuIds.contains(item.getSkuId())){
	                                activity.skuIds.remove(item.getSkuId());
	                            }
	                        }
	                    }else{
	                        checkView.setImageResource(R.drawable.shopcart_selected);
	                        for(CartItem item:bean.getCartItems()){
	                            item.setSelect(true);
	                            if(!activity.skuIds.contains(item.getSkuId())){
	                                activity.skuIds.add(item.getSkuId());
	                            }
	                        }
	                    }
	                    bean.setSelect(!bean.isSelect());
	                    // judgeCheckAll on the activity decides the page-wide check-all icon once
	                    // this shop has changed.
	                    if(activity.judgeCheckAll()){
	                    	activity.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected, 0, 0, 0);
	                    }else{
	                    	activity.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
	                    }
	                    activity.mTvTotalFee.setText(Html.fromHtml(activity.getString(R.string.shopping_cart_total_fee, activity.getTotalFee())));
	                    activity.mBtnSettle.setText(activity.getString(R.string.shopping_cart_settle, activity.getTotalNum()));
	                    // Redrawing rebinds every shop row, so the nested product lists pick up
	                    // the item flags set above.
	                    notifyDataSetChanged();
					}
				});
		    }
		}
		return convertView;
	}

}
