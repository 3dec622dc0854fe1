/*
 * Lists the cart grouped by shop: each row shows the shop name, a shop-level check icon and a
 * nested non-scrolling list. That list's ShopCartProductAdapter is created once per inflated row
 * and pointed at the current shop on every bind. The shop check icon selects or clears every item
 * of that shop, keeps the activity's skuIds in step, then refreshes the check-all icon and footer
 * totals. The product adapter calls back into this one through the activity's mShoppingCartAdapter
 * field, so both work on the same ShopCartBean and item lists.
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

public class ShoppingCartAdapter extends BaseAdapter {

    private ShoppingCartActivity  mAct;
    /**
     * Shop beans, each owning a cart item list; the nested item adapters hold those same lists.
     */
    private List<ShopCartBean>    mShopCarts;

    public ShoppingCartAdapter(Activity act, List<ShopCartBean> shopCarts){
        mShopCarts = shopCarts;
        mAct = (ShoppingCartActivity) act;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mShopCarts);
    }

    @Override
    public Object getItem(int position) {
        return mShopCarts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mAct).inflate(R.layout.layout_shopcart_prolist, null);
            holder.mIvChecked = (ImageView) convertView.findViewById(R.id.shopping_cart_id_checked);
            holder.mTvShopName = (TextView) convertView.findViewById(R.id.shopping_cart_id_shopname);
            holder.mLvProducts = (NoScrollListView) convertView.findViewById(R.id.shopping_cart_id_products);

            // Built with no data and with the position of the row it was first inflated for;
            // refresh below supplies the items on each bind.
            holder.mProductAdapter = new ShopCartProductAdapter(mAct, null, position);
            holder.mLvProducts.setAdapter(holder.mProductAdapter);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(ListUtil.isNotEmpty(mShopCarts)){
            final ShopCartBean bean = mShopCarts.get(position);
            if(bean != null){
                // getShop() is used without a null check, so every bean needs a shop.
                holder.mTvShopName.setText(bean.getShop().getName());
                holder.mProductAdapter.refresh(bean.getCartItems(), bean);

                if(bean.isSelect()){
                    holder.mIvChecked.setImageResource(R.drawable.shopcart_selected);
                }else{
                    holder.mIvChecked.setImageResource(R.drawable.shopcart_unselect);
                }

                final ImageView mIvCheck = holder.mIvChecked;
                holder.mIvChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every item takes the opposite of the shop's current flag, whatever it
                        // was before. Example: in an unselected shop with item A selected and B
                        // not, both become selected and both sku ids appear once in skuIds.
                        if(bean.isSelect()){
                            mIvCheck.setImageResource(R.drawable.shopcart_unselect);
                            for (CartItem productBean : bean.getCartItems()) {
                                productBean.setSelect(false);
                                if(mAct.skuIds.contains(productBean.getSkuId())){
                                    mAct.skuIds.remove(productBean.getSkuId());
                                }
                            }
                        }else{
                            mIvCheck.setImageResource(R.drawable.shopcart_selected);
                            for (CartItem productBean : bean.getCartItems()) {
                                productBean.setSelect(true);
                                if(!mAct.skuIds.contains(productBean.getSkuId())){
                                    mAct.skuIds.add(productBean.getSkuId());
                                }
                            }
                        }
                        // Flipped only after the loops, which branch on the old value.
                        bean.setSelect(!bean.isSelect());

                        if(mAct.judgeCheckAll()){
                            mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected, 0, 0, 0);
                        }else{
                            mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
                        }
                        mAct.mTvTotalFee.setText(Html.fromHtml(mAct.getString(R.string.shopping_cart_total_fee, mAct.getTotalFee())));
                        mAct.mBtnSettle.setText(mAct.getString(R.string.shopping_cart_settle, mAct.getTotalNum()));
                        // The redraw also refreshes each nested item adapter, so item icons follow
                        // the shop checkbox.
                        notifyDataSetChanged();
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 更新列表
     * @param shopCarts
     */
    public void refresh(List<ShopCartBean> shopCarts) {
        // A null list is ignored and the current shops stay shown.
        if (shopCarts != null) {
            this.mShopCarts = shopCarts;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes at most one shop, the first whose item list is empty, and returns at once so the
     * loop never runs over shifted indices; the list is redrawn either way.
     */
    public void update(CartItem cartItem) {
        for (int i = 0; i < mShopCarts.size(); i++) {
            if(ListUtil.isEmpty(mShopCarts.get(i).getCartItems())){
                mShopCarts.remove(i);
                notifyDataSetChanged();
                return;
            }
        }

        notifyDataSetChanged();
    }

    public List<ShopCartBean> getShopCartProducts(){
        // Returns the live list, not a copy.
        return mShopCarts;
    }

    class ViewHolder{
        public ImageView                mIvChecked;
        public TextView                 mTvShopName;
        public ShopCartProductAdapter   mProductAdapter;
        public NoScrollListView               mLvProducts;
    }

}
