/*
 * Binds one shop's cart items into rows nested inside a shop row of the cart screen, and wires
 * each row's taps back into the owning ShoppingCartActivity. Selection lives only in the
 * activity's skuIds list: the row's check icon is drawn from it and toggled into it. After any
 * change, the activity's total fee, settle button and check-all icon are recomputed from the
 * activity. A quantity change rebinds just this list. A check toggle or a delete goes through the
 * parent mShoppingCartAdapter, so the shop-level check and empty shops are updated too.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.torbeno.android.evlaria.data.bean.base.CartItem;
import com.torbeno.android.evlaria.system.global.AustriaApplication;
import com.torbeno.android.evlaria.system.global.IntentManager;
import com.torbeno.android.evlaria.ui.activity.ShoppingCartActivity;
import com.torbeno.android.evlaria.ui.dialog.DeleteCartItemDialog;
import com.torbeno.android.evlaria.ui.dialog.DeleteCartItemDialog.DeleteCartItemListener;
import com.torbeno.android.evlaria.ui.dialog.ShopCartNumDialog;
import com.torbeno.android.evlaria.ui.dialog.ShopCartNumDialog.UpdateCartNumListener;
import com.evlaria.anlysis.HeatMap;
import com.evlaria.app.R;

import java.util.List;

public class ShopCartProductAdapter extends BaseAdapter {
    /**
     * Cast from the constructor's Activity; the listeners read its public skuIds, mTvTotalFee,
     * mBtnSettle, mTvCheckAll and mShoppingCartAdapter directly.
     */
    private ShoppingCartActivity mAct;
    private List<CartItem> mProductBeans;

    /**
     * Index of the shop row this list sits in; it is logged to HeatMap as position + 1, so the
     * first shop is recorded as 1.
     */
    private int mParentPosition;
    private static final String CART_PRODUCT_DETAIL = "cart_product_detail";
    private static final String CART_PRODUCT_NUM = "cart_product_num";

    /**
     * Caches the row's child views on the row itself through setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        public ImageView mIvCheck;
        public ImageView mIvProductImg;
        public TextView mTvProductName;
        public TextView mTvProductPrice;
        public TextView mTvProductDefaultPrice;
        public TextView mTvSku;
        public TextView mTvProductNum;
    }

    /**
     * The act argument must be a ShoppingCartActivity, or the cast throws ClassCastException;
     * productBeans may start as null, as the shop adapter passes null and supplies the list later
     * through refresh.
     */
    public ShopCartProductAdapter(Activity act, List<CartItem> productBeans,
                                  int parentPosition) {
        this.mAct = (ShoppingCartActivity) act;
        this.mProductBeans = productBeans;
        this.mParentPosition = parentPosition;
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
        // The position doubles as the id, so ids shift when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied to the row.
            convertView = LayoutInflater.from(mAct).inflate(
                    R.layout.layout_shopcart_product, null);
            viewHolder.mIvCheck = (ImageView) convertView
                    .findViewById(R.id.shopping_cart_id_check);
            viewHolder.mIvProductImg = (ImageView) convertView
                    .findViewById(R.id.shopping_cart_id_product_img);
            viewHolder.mTvProductName = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_product_name);
            viewHolder.mTvProductPrice = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_product_price);

            viewHolder.mTvProductDefaultPrice = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_product_default_price);

            viewHolder.mTvSku = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_product_sku);
            viewHolder.mTvProductNum = (TextView) convertView
                    .findViewById(R.id.shopping_cart_id_product_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are rebound on every call, so a recycled row never keeps callbacks for the
        // item it showed before.
        if (ListUtil.isNotEmpty(mProductBeans)) {
            final CartItem cartItem = mProductBeans.get(position);
            // A null item or product leaves the row as it was, without rebinding.
            if (null == cartItem || null == cartItem.getProduct()) {
                return convertView;
            }
            AustriaApplication.mImageLoader.displayImage(
                    cartItem.getProduct().getImgUrl(), viewHolder.mIvProductImg,
                    AustriaApplication.mImageDefaultOptions,
                    new XQImageLoadingListener(mAct));

            viewHolder.mTvProductName.setText(cartItem.getProduct().getName());
            viewHolder.mTvProductPrice.setText(cartItem.getSku().getPrice());

            // Market price is struck through only when both prices are non-blank and differ; for
            // example, price "99" with market "129" shows "129" crossed out, while "99" and "99",
            // or a blank market price, hides it.
            if (StringUtil.isNotBlank(cartItem.getSku().getPrice())
                    && StringUtil.isNotBlank(cartItem.getSku().getMarketPrice())
                    && !cartItem.getSku().getPrice().equals(cartItem.getSku().getMarketPrice())) {
                viewHolder.mTvProductDefaultPrice.setVisibility(View.VISIBLE);
                viewHolder.mTvProductDefaultPrice.setText(cartItem.getSku().getMarketPrice());
                viewHolder.mTvProductDefaultPrice.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                viewHolder.mTvProductDefaultPrice.setVisibility(View.GONE);
            }

            viewHolder.mTvSku.setText(cartItem.getSku().getSpec());
            viewHolder.mTvProductNum.setText(cartItem.getAmount());

            viewHolder.mIvProductImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opening the product detail logs the shop's one-based index before
                    // navigating.
                    HeatMap.getInstance().put(CART_PRODUCT_DETAIL, "header", mParentPosition + 1);
                    IntentManager.goProductDetailActivityA(mAct,
                            cartItem.getProductId(), "kkkd");
                }
            });

            viewHolder.mTvProductNum.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    HeatMap.getInstance().put(CART_PRODUCT_NUM, "header", mParentPosition + 1);
                    // The dialog edits the quantity of this cartItem; once it calls back, totals
                    // are recomputed from the activity and this list is redrawn so the new amount
                    // shows.
                    ShopCartNumDialog numDialog = new ShopCartNumDialog(mAct,
                            R.style.topic_share_style, cartItem);
                    numDialog
                            .setUpdateCartNumListener(new UpdateCartNumListener() {

                                @Override
                                public void updateCartNum() {
                                    mAct.mTvTotalFee
                                            .setText(Html
                                                    .fromHtml(mAct
                                                            .getString(
                                                                    R.string.shopping_cart_total_fee,
                                                                    mAct.getTotalFee())));
                                    mAct.mBtnSettle
                                            .setText(mAct
                                                    .getString(
                                                            R.string.shopping_cart_settle,
                                                            mAct.getTotalNum()));
                                    notifyDataSetChanged();
                                }

                            });
                    numDialog.show();
                }
            });

            // Icon state comes from skuIds rather than from the view tag, so a recycled row shows
            // the right state for its new item.
            if (mAct.skuIds.contains(cartItem.getSkuId())) {
                viewHolder.mIvCheck.setImageResource(R.drawable.shopcart_selected);
            } else {
                viewHolder.mIvCheck.setImageResource(R.drawable.shopcart_unselect);
            }

            // Final copy so the anonymous listener below can capture the row's check view.
            final ImageView mIvCheck = viewHolder.mIvCheck;
            viewHolder.mIvCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // skuIds holds the toggle state, so a tap on an item not yet in skuIds selects
                    // it and a tap on a selected item deselects it.
                    if (!mAct.skuIds.contains(cartItem.getSkuId())) {
                        mIvCheck.setTag(true);
                        mIvCheck.setImageResource(R.drawable.shopcart_selected);
                        if (!mAct.skuIds.contains(cartItem.getSkuId())) {
                            mAct.skuIds.add(cartItem.getSkuId());

                        }
                    } else {
                        mIvCheck.setTag(false);
                        mIvCheck.setImageResource(R.drawable.shopcart_unselect);
                        if (mAct.skuIds.contains(cartItem.getSkuId())) {
                            mAct.skuIds.remove(cartItem.getSkuId());
                        }
                    }

                    // The check-all icon, fee and count are recomputed after skuIds changes so
                    // that they read the new selection.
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
                    // Notifying the parent rather than this adapter rebinds the shop rows, which
                    // recomputes the shop-level check and refreshes this nested list.
                    mAct.mShoppingCartAdapter.notifyDataSetChanged();
                }
            });
            convertView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    DeleteCartItemDialog deleteCartItemDialog = new DeleteCartItemDialog(
                            mAct, R.style.common_dialog_style, cartItem);
                    deleteCartItemDialog
                            .setDeleteCartItemListener(new DeleteCartItemListener() {

                                @Override
                                public void onDeleteCartItem(CartItem cartItem) {
                                    // Removing from this list comes first, so the parent's update
                                    // can then find this shop with no items and drop it before the
                                    // totals and empty view are recomputed.
                                    mProductBeans.remove(cartItem);
                                    mAct.mShoppingCartAdapter.update(cartItem);
                                    mAct.mTvTotalFee
                                            .setText(Html
                                                    .fromHtml(mAct
                                                            .getString(
                                                                    R.string.shopping_cart_total_fee,
                                                                    mAct.getTotalFee())));
                                    mAct.mBtnSettle
                                            .setText(mAct
                                                    .getString(
                                                            R.string.shopping_cart_settle,
                                                            mAct.getTotalNum()));
                                    mAct.showEmptyView();
                                }

                            });
                    deleteCartItemDialog.show();
                    // Returning false leaves the long click unconsumed, so other long-click
                    // handling can still run after the dialog opens.
                    return false;
                }
            });
        }
        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws the rows.
     */
    public void refresh(List<CartItem> productBeans) {
        this.mProductBeans = productBeans;
        this.notifyDataSetChanged();
    }

}
