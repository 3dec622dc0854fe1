/*
 * Drives the top-level cart list, one row per shop, where each row holds a nested MyListView
 * backed by its own ShopCartProductAdapter. On each bind the shop's item list goes to that child
 * adapter, and the shop check icon is derived from whether every item's skuId is in the activity's
 * skuIds. Tapping the shop check adds or removes all of that shop's skuIds, then refreshes the
 * check-all icon, the totals and the rows. update is called by the child adapter after a delete,
 * to drop a shop left with no items.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.evlaria.data.bean.base.CartItem;
import com.torbeno.android.evlaria.data.bean.base.ShopCartBean;
import com.torbeno.android.evlaria.ui.activity.ShoppingCartActivity;
import com.torbeno.android.evlaria.ui.widget.MyListView;
import com.evlaria.app.R;

import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    private List<ShopCartBean> mShopCarts;
    private ShoppingCartActivity mAct;

    class ViewHolder {
        public ImageView mIvChecked;
        public TextView mTvShopName;
        public MyListView mLvProducts;
        /**
         * One child adapter per inflated row, kept with the holder so a recycled row reuses it
         * instead of building a new one.
         */
        public ShopCartProductAdapter mProductAdapter;
    }

    public ShoppingCartAdapter(Activity act, List<ShopCartBean> shopCarts) {
        this.mShopCarts = shopCarts;
        this.mAct = (ShoppingCartActivity) act;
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
        ViewHolder viewHolder = null;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mAct).inflate(
                    R.layout.layout_shopcart_prolist, null);
            viewHolder.mIvChecked = (ImageView) convertView
                    .findViewById(R.id.shopping_cart_id_checked);
            viewHolder.mTvShopName = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_shopname);
            viewHolder.mLvProducts = (MyListView) convertView
                    .findViewById(R.id.shopping_cart_id_products);
            // Created with a null list and the position current at inflation; the list is filled
            // in below through refresh on every bind.
            viewHolder.mProductAdapter = new ShopCartProductAdapter(mAct, null, position);
            viewHolder.mLvProducts.setAdapter(viewHolder.mProductAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (ListUtil.isNotEmpty(mShopCarts)) {
            final ShopCartBean bean = mShopCarts.get(position);
            if (null == bean) {
                return convertView;
            }
            viewHolder.mTvShopName.setText(bean.getShop().getName());
            viewHolder.mProductAdapter.refresh(bean.getCartItems());

            // selectFlag is true when any item is missing from skuIds; for example, with 3 items
            // and 2 selected, the shop shows unselected. A shop with no items falls through as
            // selected.
            boolean selectFlag = false;
            for (CartItem cartItem : bean.getCartItems()) {
                if (!mAct.skuIds.contains(cartItem.getSkuId())) {
                    selectFlag = true;
                }
            }

            if (selectFlag) {
                viewHolder.mIvChecked.setImageResource(R.drawable.shopcart_unselect);
            } else {
                viewHolder.mIvChecked.setImageResource(R.drawable.shopcart_selected);
            }

            // The tag records whether the shop currently shows as selected, and the click handler
            // reads it to decide which way to toggle.
            viewHolder.mIvChecked.setTag(!selectFlag);
            final ImageView mIvCheck = viewHolder.mIvChecked;
            viewHolder.mIvChecked.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag mirrors the shown icon; as with single items, a null tag means
                    // unselected.
                    if (null == mIvCheck.getTag() || !((Boolean) mIvCheck.getTag())) {
                        mIvCheck.setTag(true);
                        mIvCheck.setImageResource(R.drawable.shopcart_selected);
                        for (CartItem cartItem : bean.getCartItems()) {
                            if (!mAct.skuIds.contains(cartItem.getSkuId())) {
                                mAct.skuIds.add(cartItem.getSkuId());
                            }
                        }
                    } else {
                        mIvCheck.setTag(false);
                        mIvCheck.setImageResource(R.drawable.shopcart_unselect);
                        for (CartItem cartItem : bean.getCartItems()) {
                            if (mAct.skuIds.contains(cartItem.getSkuId())) {
                                mAct.skuIds.remove(cartItem.getSkuId());
                            }
                        }
                    }
                    if (mAct.judgeCheckAll()) {
                        mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.shopcart_selected, 0, 0, 0);
                    } else {
                        mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.shopcart_unselect, 0, 0, 0);
                    }
                    mAct.mTvTotalFee.setText(Html.fromHtml(mAct.getString(
                            R.string.shopping_cart_total_fee,
                            mAct.getTotalFee())));
                    mAct.mBtnSettle.setText(mAct.getString(
                            R.string.shopping_cart_settle, mAct.getTotalNum()));
                    // Rebinding recomputes every shop icon from skuIds and refreshes each child
                    // list, so item checks follow the shop toggle.
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    /**
     * A null or empty list is ignored, leaving the previous shops shown.
     */
    public void refresh(List<ShopCartBean> mShopCarts) {
        if (ListUtil.isNotEmpty(mShopCarts)) {
            this.mShopCarts = mShopCarts;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Scans shops in order and removes at most one per call, the first whose item list is empty;
     * the list is redrawn whether or not a shop was removed.
     */
    public void update(CartItem cartItem) {
        // drop the first shop that has no cart items left
        for (int i = 0; i < mShopCarts.size(); i++) {
            if (ListUtil.isEmpty(mShopCarts.get(i).getCartItems())) {
                mShopCarts.remove(i);
                this.notifyDataSetChanged();
                return;
            }
        }
        this.notifyDataSetChanged();
    }

}
