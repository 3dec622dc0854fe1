/*
 * Binds one shop's cart items into rows on the shopping-cart screen and turns row taps into
 * changes on shared cart state. Each row shows the image, name, price, a struck-through market
 * price when it differs, the spec and the amount. A tap on the image opens product detail, a tap
 * on the amount opens the quantity dialog, and a tap on the check icon toggles selection; a long
 * press offers deletion. Selection and deletion write to the item, the owning ShopCartBean and the
 * activity's skuIds list, then refresh the activity's total-fee and settle texts and its outer
 * shop adapter.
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
import com.evlaria.app.anlysis.HeatMap;
import com.evlaria.app.data.bean.base.CartItem;
import com.evlaria.app.data.bean.base.ShopCartBean;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.ShoppingCartActivity;
import com.evlaria.app.ui.dialog.CartItemListener;
import com.evlaria.app.ui.dialog.CartNumUpdateListener;
import com.evlaria.app.ui.dialog.DeleteCartItemDialog;
import com.evlaria.app.ui.dialog.ShopCartNumDialog;

import java.util.List;

/**
 * 购物车－－商品
 */
public class ShopCartProductAdapter extends BaseAdapter {

    /**
     * Cast from the constructor's Activity; listeners read and write its public fields (skuIds,
     * mTvTotalFee, mBtnSettle, mTvCheckAll, mShoppingCartAdapter) directly.
     */
    private ShoppingCartActivity    mAct;
    /**
     * Same list object the shop bean returned from getCartItems(), so removals and selection
     * changes made here are seen by the shop and the outer adapter.
     */
    private List<CartItem>          mProductBeans;

    /**
     * Shop whose select flag is recomputed after every item toggle.
     */
    private ShopCartBean            mShopCartBean;

    /**
     * Heat-map event keys for the quantity tap and the image tap.
     */
    private static final String CART_PRODUCT_NUM = "cart_product_num";
    private static final String CART_PRODUCT_DETAIL = "cart_product_detail";

    /**
     * Zero-based row index of the shop in the outer list; heat-map events record it plus one, so
     * the first shop logs 1.
     */
    private int mParentPosition;

    /**
     * Throws ClassCastException if act is not a ShoppingCartActivity. With a null bean the item
     * list stays null until refresh supplies one, which is how the outer adapter builds it.
     */
    public ShopCartProductAdapter(Activity act, ShopCartBean shopCartBeans, int parentPosition){
        mAct = (ShoppingCartActivity) act;
        if(shopCartBeans != null){
            mProductBeans = shopCartBeans.getCartItems();
        }
        mParentPosition = parentPosition;
        mShopCartBean = shopCartBeans;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mProductBeans);
    }

    @Override
    public Object getItem(int position) {
        return mProductBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and reused; the holder stored as the tag avoids repeated
        // findViewById calls on recycled views.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mAct).inflate(R.layout.layout_shopcart_product, null);
            holder.mIvCheck = (ImageView) convertView.findViewById(R.id.shopping_cart_id_check);
            holder.mIvProductImg = (ImageView) convertView.findViewById(R.id.shopping_cart_id_product_img);
            holder.mTvProductName = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_name);
            holder.mTvProductPrice = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_price);
            holder.mTvProductDefaultPrice = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_default_price);
            holder.mTvSku = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_sku);
            holder.mTvProductNum = (TextView) convertView.findViewById(R.id.shopping_cart_id_product_num);
            convertView.setTag(holder);
        }else{
           holder = (ViewHolder) convertView.getTag();
        }

        if(ListUtil.isNotEmpty(mProductBeans)){
            final CartItem cartItem = mProductBeans.get(position);
            // An item with no product skips all binding and listener setup.
            if(cartItem != null && cartItem.getProduct() != null){
                EvlaRiaApplication.mImageLoader.displayImage(cartItem.getProduct().getImgUrl(), holder.mIvProductImg, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(mAct));
                holder.mTvProductName.setText(cartItem.getProduct().getName());
                // The sku is dereferenced with no null check, so getSku() must be non-null
                // whenever getProduct() is.
                holder.mTvProductPrice.setText(cartItem.getSku().getPrice());
                // The market price is shown only when both prices are non-blank and differ as
                // strings: price "99" with market "129" shows a struck-through 129, while
                // "99"/"99" or a blank market price hides it.
                if(StringUtil.isNotBlank(cartItem.getSku().getPrice()) && StringUtil.isNotBlank(cartItem.getSku().getMarketPrice()) && !cartItem.getSku().getPrice().equals(cartItem.getSku().getMarketPrice())){
                    holder.mTvProductDefaultPrice.setVisibility(View.VISIBLE);
                    holder.mTvProductDefaultPrice.setText(cartItem.getSku().getMarketPrice());
                    // setFlags replaces the paint's whole flag set with just the strike-through
                    // bit.
                    holder.mTvProductDefaultPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    holder.mTvProductDefaultPrice.setVisibility(View.GONE);
                }

                holder.mTvSku.setText(cartItem.getSku().getSpec());
                holder.mTvProductNum.setText(cartItem.getAmount());

                // Listeners are set again on every bind so they capture this position's cartItem
                // rather than the one the recycled view showed before.
                holder.mIvProductImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeatMap.getInstance().put(CART_PRODUCT_DETAIL,"header", mParentPosition + 1);
                        IntentManager.goProductDetailActivityA(mAct, cartItem.getProductId(), "kkkd");
                    }
                });

                holder.mTvProductNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeatMap.getInstance().put(CART_PRODUCT_NUM,"header", mParentPosition + 1);
                        // On a successful update the callback recomputes the footer texts from the
                        // activity and redraws this shop's rows so the new amount shows.
                        ShopCartNumDialog dialog = new ShopCartNumDialog(mAct, R.style.topic_share_style, cartItem);
                        dialog.setUpdateListener(new CartNumUpdateListener() {
                            @Override
                            public void onUpdated() {
                                mAct.mTvTotalFee.setText(Html.fromHtml(mAct.getString(R.string.shopping_cart_total_fee, mAct.getTotalFee())));
                                mAct.mBtnSettle.setText(mAct.getString(R.string.shopping_cart_settle, mAct.getTotalNum()));
                                notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                });

                if(cartItem.isSelect()){
                    holder.mIvCheck.setImageResource(R.drawable.shopcart_selected);
                }else{
                    holder.mIvCheck.setImageResource(R.drawable.shopcart_unselect);
                }
                // Final copy so the listener can swap the icon without a full redraw.
                final ImageView mIvCheck = holder.mIvCheck;
                holder.mIvCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Icon and skuIds are updated from the old state before the flag is
                        // flipped, and the contains checks keep skuIds free of duplicates.
                        // Example: an unselected item with sku 7 gets the selected icon, 7 is
                        // added once, then isSelect becomes true.
                        if(cartItem.isSelect()){
                            mIvCheck.setImageResource(R.drawable.shopcart_unselect);
                            if(mAct.skuIds.contains(cartItem.getSkuId())){
                                mAct.skuIds.remove(cartItem.getSkuId());
                            }
                        }else{
                            mIvCheck.setImageResource(R.drawable.shopcart_selected);
                            if(!mAct.skuIds.contains(cartItem.getSkuId())){
                                mAct.skuIds.add(cartItem.getSkuId());
                            }
                        }
                        cartItem.setSelect(!cartItem.isSelect());// 商品的选择状态

                        // The shop counts as selected only when every item is; one unselected item
                        // makes it false, and an empty list leaves it true.
                        boolean toggle = true;
                        for (CartItem cartItem : mProductBeans) {
                            if (!cartItem.isSelect()){
                                toggle = false;
                                break;
                            }
                        }
                        mShopCartBean.setSelect(toggle);// 店铺的状态

                        // The activity's judgeCheckAll decides the page-wide check-all icon after
                        // this change.
                        if(mAct.judgeCheckAll()){
                            mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_selected, 0, 0, 0);
                        }else{
                            mAct.mTvCheckAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopcart_unselect, 0, 0, 0);
                        }
                        mAct.mTvTotalFee.setText(Html.fromHtml(mAct.getString(R.string.shopping_cart_total_fee, mAct.getTotalFee())));
                        mAct.mBtnSettle.setText(mAct.getString(R.string.shopping_cart_settle, mAct.getTotalNum()));
                        // Redraws the outer shop list so the shop checkbox shows the new flag;
                        // that redraw also refreshes this adapter's data.
                        mAct.mShoppingCartAdapter.notifyDataSetChanged();
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        DeleteCartItemDialog dialog = new DeleteCartItemDialog(mAct, R.style.common_dialog_style, cartItem);
                        dialog.setListener(new CartItemListener() {
                            @Override
                            public void onCartItem(CartItem item) {
                                // Removal goes through the shared list, so the shop bean loses the
                                // item too, and its sku leaves the selection.
                                mProductBeans.remove(item);
                                mAct.skuIds.remove(item.getSkuId());
                                // removeEmptyShop() drops a shop whose item list is now empty and redraws.
                                mAct.mShoppingCartAdapter.removeEmptyShop(item);
                                mAct.mTvTotalFee.setText(Html.fromHtml(mAct.getString(R.string.shopping_cart_total_fee, mAct.getTotalFee())));
                                mAct.mBtnSettle.setText(mAct.getString(R.string.shopping_cart_settle, mAct.getTotalNum()));

                                // Runs after every deletion, not only after the last item is
                                // removed.
                                mAct.showEmptyView();
                            }
                        });
                        dialog.show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 更新列表
     * @param cartItems
     */
    public void refresh(List<CartItem> cartItems, ShopCartBean shopCartBean) {
        // Called by the outer adapter on every bind to point this reused adapter at the shop now
        // shown in its row.
        this.mProductBeans = cartItems;
        this.mShopCartBean = shopCartBean;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView mIvCheck;
        public ImageView mIvProductImg;
        public TextView mTvProductName;
        public TextView mTvProductPrice;
        public TextView mTvProductDefaultPrice;
        public TextView mTvSku;
        public TextView mTvProductNum;
    }
}
