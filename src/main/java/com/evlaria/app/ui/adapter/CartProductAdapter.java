/*
 * Fills the product rows for one shop in the shopping cart, binding each CartItem's image, name,
 * prices, spec and amount into a recycled row. ShopCartAdapter creates one instance per shop row
 * with no data and feeds it through updateData each time that row is bound. Taps on a row reach
 * back into the ShoppingCartActivity's shared state: its skuIds list of selected SKUs, its total
 * fee and settle labels, its check-all view and its shop adapter. The context given to the
 * constructor must therefore be a ShoppingCartActivity, since it is cast there.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.ShopCartBean;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ShoppingCartActivity;
import com.evlaria.app.ui.dialog.CartItemListener;
import com.evlaria.app.ui.dialog.CartNumUpdateListener;
import com.evlaria.app.ui.dialog.DeleteCartItemDialog;
import com.evlaria.app.ui.dialog.ShopCartNumDialog;

import java.util.List;

/**
 * 购物车适配器 填充单个店铺购物列表商品
 */
public class CartProductAdapter extends BaseAdapter {
    /**
     * Every click handler below reads and writes this activity's public fields and calls its
     * totals methods.
     */
    ShoppingCartActivity activity;
    /**
     * Taken from the shop's getCartItems; stays null when the adapter is built with a null shop,
     * as ShopCartAdapter does, until updateData supplies a list.
     */
    List<CartItem> cartItems;// 该店铺中的商品列表
    /**
     * Set only in the constructor and not touched by updateData; handlers report it plus one to
     * HeatMap, so the first shop, position 0, is recorded as 1.
     */
    int shopPosition;// 店铺位置
    /**
     * Its select flag is recomputed by the item check handler after each toggle.
     */
    ShopCartBean shopCart;// 店铺

    /**
     * With a null shop both the item list and the shop stay null; the cast throws if the context
     * is not a ShoppingCartActivity.
     */
    public CartProductAdapter(Activity context, ShopCartBean shopCart, int position) {
        this.activity = (ShoppingCartActivity) context;
        if (shopCart != null) {
            this.cartItems = shopCart.getCartItems();
        }
        this.shopPosition = position;
        this.shopCart = shopCart;
    }

    /**
     * Swaps in another shop's items and bean and redraws; called on every bind of a shop row,
     * because a recycled shop row keeps its one product adapter.
     */
    public void updateData(List<CartItem> items, ShopCartBean shopCart) {
        this.cartItems = items;
        this.shopCart = shopCart;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(cartItems);
    }

    @Override
    public Object getItem(int position) {
        return cartItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows inflate the layout and cache their child views in a holder stored as the view's
        // tag; recycled rows read the holder back, so findViewById runs once per row view.
        CartProductViewHolder holder = null;
        if (convertView == null) {
            holder = new CartProductViewHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_shopcart_product, null);
            holder.checkView = (ImageView) convertView.findViewById(R.id.shopping_cart_id_check);
            holder.productImage = (ImageView) convertView.findViewById(R.id.shopping_cart_id_product_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_price);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_default_price);
            holder.specView = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_sku);
            holder.numView = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_num);

            convertView.setTag(holder);
        }else{
            holder=(CartProductViewHolder)convertView.getTag();
        }
        // All listeners are set again on each bind, so each one captures the item at this position
        // rather than the one a recycled view showed before.
        if(ListUtil.isNotEmpty(cartItems)){
            final CartItem item=cartItems.get(position);
            if(item!=null && item.getProduct()!=null){
                EvlaRiaApplication.mImageLoader.displayImage(item.getProduct().getImgUrl(), holder.productImage, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(activity));
                holder.nameView.setText(item.getProduct().getName());
                holder.priceView.setText(item.getSku().getPrice());
                //空判断
                if(StringUtil.isNotBlank(item.getSku().getPrice())&&StringUtil.isNotBlank(item.getSku().getMarketPrice())){
                    if(!item.getSku().getPrice().equals(item.getSku().getMarketPrice())){
                        holder.marketPriceView.setVisibility(View.VISIBLE);
                        holder.marketPriceView.setText(item.getSku().getMarketPrice());
                        // Paint.setFlags replaces all the paint's flags with the strike-through
                        // flag alone.
                        holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }else{
                        holder.marketPriceView.setVisibility(View.GONE);
                    }
                }else{
                    holder.marketPriceView.setVisibility(View.GONE);
                }
                holder.specView.setText(item.getSku().getSpec());
                holder.numView.setText(item.getAmount());
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hotspot index is the shop position plus one, not the product
                        // position.
                        HeatMap.getInstance().recordHotSpotAt("cart_product_detail", "header", shopPosition + 1);
                        IntentManager.goProductDetailActivityA(activity,item.getProductId(),"kkkd");
                    }
                });
                //选择数量
                holder.numView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeatMap.getInstance().recordHotSpotAt("cart_product_num", "header", shopPosition + 1);
                        // The dialog gets the item itself; once it reports an update, the
                        // activity's fee and count labels are recomputed and only this shop's rows
                        // are redrawn.
                        ShopCartNumDialog dialog=new ShopCartNumDialog(activity,R.style.topic_share_style,item);
                        dialog.setUpdateListener(new CartNumUpdateListener() {
                            @Override
                            public void onUpdated() {
                                activity.mTvTotalFee.setText(Html.fromHtml(activity.getString(R.string.shopping_cart_total_fee,activity.getTotalFee())));
                                activity.mBtnSettle.setText(activity.getString(R.string.shopping_cart_settle, activity.getTotalNum()));
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });
                //选择商品
                if(item.isSelect()){
                    holder.checkView.setImageResource(R.drawable.shopcart_selected);
                }else{
                    holder.checkView.setImageResource(R.drawable.shopcart_unselect);
                }
                final ImageView checkView=holder.checkView;
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon and skuIds follow the state before the flip, then the flag is
                        // flipped; the contains checks add an id only when absent and remove it
                        // only when present.
                        if(item.isSelect()){
                            checkView.setImageResource(R.drawable.shopcart_unselect);
                            if(activity.skuIds.contains(item.getSkuId())){
                                activity.skuIds.remove(item.getSkuId());
                            }
                        }else{
                            checkView.setImageResource(R.drawable.shopcart_selected);
                            if(!activity.skuIds.contains(item.getSkuId())){
                                activity.skuIds.add(item.getSkuId());
                            }
                        }
                        item.setSelect(!item.isSelect());
                        // The shop counts as selected only when every item is; e.g. two of three
                        // selected gives false. An empty list leaves it true.
                        boolean selectAll=true;
                        for(CartItem ci:cartItems){
                            if(!ci.isSelect()){
                                selectAll=false;
                                break;
                            }
                        }
                        shopCart.setSelect(selectAll);
                        // judgeCheckAll on the activity decides whether the page-wide check-all
                        // icon shows selected.
                        if(activity.judgeCheckAll()){
                            activity.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected, 0, 0, 0);
                        }else{
                            activity.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
                        }
                        activity.mTvTotalFee.setText(Html.fromHtml(activity.getString(R.string.shopping_cart_total_fee, activity.getTotalFee())));
                        activity.mBtnSettle.setText(activity.getString(R.string.shopping_cart_settle, activity.getTotalNum()));
                        // Redrawing the shop adapter rebinds every shop row, which refreshes the
                        // shop check icon from the flag set above and calls updateData on this
                        // adapter again.
                        activity.mShoppingCartAdapter.notifyDataSetChanged();
                    }
                });
                //商品长按
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DeleteCartItemDialog dialog=new DeleteCartItemDialog(activity,R.style.common_dialog_style,item);
                        dialog.setListener(new CartItemListener() {
                            @Override
                            public void onCartItem(CartItem item) {
                                cartItems.remove(item);
                                activity.skuIds.remove(item.getSkuId());
                                activity.mShoppingCartAdapter.removeEmptyShop(item);
                                activity.mTvTotalFee.setText(Html.fromHtml(activity.getString(R.string.shopping_cart_total_fee,activity.getTotalFee())));
                                activity.mBtnSettle.setText(activity.getString(R.string.shopping_cart_settle, activity.getTotalNum()));
                                activity.showEmptyView();
                            }
                        });
                        dialog.show();
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
            }
        }
        return convertView;
    }

}
