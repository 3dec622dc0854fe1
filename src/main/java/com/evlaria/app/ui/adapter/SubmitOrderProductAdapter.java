/*
 * Shows one row per shop on the order-submission screen, with a nested
 * SubmitOrderProductDetailAdapter listing that shop's products and the shop's postage rounded to
 * two decimals. When the source value is "product", plus and minus buttons change the quantity of
 * the shop's first product in place. Each change sends a total-fee broadcast and redraws the list.
 * Buyer messages typed in each row are kept in a map keyed by shop id that callers read through
 * getMessages. refresh swaps both the list and the source value and redraws, while the message map
 * is kept.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.OrderProductDetail;
import com.evlaria.app.data.bean.base.SubmitOrderProduct;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.widget.NoScrollListView;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单页面中按商家分列的商品Adapter说明:
 * <p/>
 * <p/>
 */
public class SubmitOrderProductAdapter extends BaseAdapter {

    /**
     * Held by reference, so quantity changes made by the click handlers land in the caller's own
     * objects and are returned by getSubmitOrderProducts.
     */
    private List<SubmitOrderProduct> mSubmitOrderProducts;
    private Context mContext;
    // key为店铺的id
    private Map<String, String> mMessages;
    /**
     * Only the exact value "product" shows the quantity controls; it stays "product" until refresh
     * passes another value.
     */
    private String mProductFrom = "product";

    /**
     * Besides the row's views, it keeps the nested adapter and the watcher now on the message
     * field, so a recycled row can detach that watcher before rebinding.
     */
    class ViewHolder {
        public TextView mTvShopName;
        public NoScrollListView mMlvProducts;
        public RelativeLayout mRlSkuNumContainer;
        public EditText mEtMessage;
        public ImageView mIvSkuNumPlus;
        public ImageView mIvSkuNumReduce;
        public TextView mTvSkuNum;
        public TextView mTvPostage;
        public SubmitOrderProductDetailAdapter mProductDetailAdapter;
        public TextWatcher mMessageWatcher;
    }

    public SubmitOrderProductAdapter(Context context, List<SubmitOrderProduct> submitOrderProducts) {
        mSubmitOrderProducts = submitOrderProducts;
        this.mContext = context;
        // Created once and never replaced, so messages survive refresh as long as the shop ids
        // stay the same.
        this.mMessages = new HashMap<String, String>();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mSubmitOrderProducts);
    }

    @Override
    public Object getItem(int position) {
        return mSubmitOrderProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int postion) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_submit_product_item, null);
            viewHolder.mTvShopName = (TextView) convertView.findViewById(R.id.submit_order_product_id_shop_name);
            viewHolder.mMlvProducts = (NoScrollListView) convertView.findViewById(R.id.submit_order_product_id_product_detail);
            viewHolder.mRlSkuNumContainer = (RelativeLayout) convertView
                    .findViewById(R.id.submit_order_product_id_sku_num_container);
            viewHolder.mEtMessage = (EditText) convertView.findViewById(R.id.submit_order_product_id_message);
            viewHolder.mIvSkuNumPlus = (ImageView) convertView.findViewById(R.id.submit_order_product_id_plus);
            viewHolder.mIvSkuNumReduce = (ImageView) convertView.findViewById(R.id.submit_order_product_id_reduce);
            viewHolder.mTvSkuNum = (TextView) convertView.findViewById(R.id.submit_order_product_id_sku_num);
            viewHolder.mTvPostage = (TextView) convertView.findViewById(R.id.submit_order_product_id_postage);
            // The nested adapter starts with a null list and is filled by refresh on every bind,
            // so a recycled row never shows the previous shop's products.
            viewHolder.mProductDetailAdapter = new SubmitOrderProductDetailAdapter(mContext, null);
            viewHolder.mMlvProducts.setAdapter(viewHolder.mProductDetailAdapter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (ListUtil.isNotEmpty(mSubmitOrderProducts)) {
            final SubmitOrderProduct mSubmitOrderProduct = mSubmitOrderProducts.get(position);
            viewHolder.mTvShopName.setText(mSubmitOrderProduct.getShop().getName());
            viewHolder.mProductDetailAdapter.refresh(mSubmitOrderProduct.getProducts());

            if (StringUtil.isNotBlank(mSubmitOrderProduct.getShop().getPostAge())) {
                // BigDecimal rounds half-up to two places before converting to double, so "12.345"
                // shows 12.35; String.valueOf of the double then shows "10" as "10.0" and "8.50"
                // as "8.5".
                double postAge = new BigDecimal(mSubmitOrderProduct.getShop().getPostAge()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                viewHolder.mTvPostage.setText(String.valueOf(postAge));
            } else {
                viewHolder.mTvPostage.setText("");
            }

            // The literal comes first, so a null source simply hides the quantity controls.
            if ("product".equals(mProductFrom)) {
                viewHolder.mRlSkuNumContainer.setVisibility(View.VISIBLE);
                // The count shown and edited is the amount of the shop's first product only.
                viewHolder.mTvSkuNum.setText(mSubmitOrderProduct.getProducts().get(0).getAmount() + "");
                // The listeners are set again on every bind and capture this row's item, so a
                // recycled row always edits the shop it currently shows.
                viewHolder.mIvSkuNumPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = mSubmitOrderProduct.getProducts().get(0).getAmount();
                        num++;
                        // The stock quantity is the upper bound: with amount 5 and quantity 5, num
                        // becomes 6, only the toast is shown and nothing is stored; with amount 4,
                        // 5 is stored.
                        if (num > mSubmitOrderProduct.getProducts().get(0).getQuantity()) {
                            EvlaRiaUtil.toast(mContext, R.string.shopping_cart_max_num_tip);
                        } else {
                            mSubmitOrderProduct.getProducts().get(0).setAmount(num);
                            // The broadcast lets the screen recompute its total, and
                            // notifyDataSetChanged redraws this row with the new count.
                            IntentManager.sendUpdateTotalFeeBroadcast(mContext);
                            notifyDataSetChanged();
                        }
                    }
                });
                viewHolder.mIvSkuNumReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = mSubmitOrderProduct.getProducts().get(0).getAmount();
                        // The amount never drops below 1: at 1 the tap does nothing, and at 3 it
                        // stores 2.
                        if (num != 1) {
                            mSubmitOrderProduct.getProducts().get(0).setAmount(--num);
                            IntentManager.sendUpdateTotalFeeBroadcast(mContext);
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                viewHolder.mRlSkuNumContainer.setVisibility(View.GONE);
            }

            // Typed messages are kept per shop id, so a message comes back when its row is rebound
            // after scrolling. The row's previous watcher is removed first, so setting the text
            // stores nothing.
            if (viewHolder.mMessageWatcher != null) {
                viewHolder.mEtMessage.removeTextChangedListener(viewHolder.mMessageWatcher);
            }
            // Cleared first, so a recycled row does not keep showing the previous shop's text when
            // this shop has no stored message.
            viewHolder.mEtMessage.setText("");
            if (mMessages != null && mMessages.size() > 0) {
                String shopMessage = mMessages.get(mSubmitOrderProduct.getShop().getId());
                if (StringUtil.isNotBlank(shopMessage)) {
                    viewHolder.mEtMessage.setText(shopMessage);
                }
            }
            viewHolder.mMessageWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change stores the field's full text under the shop id; deleting
                    // everything stores an empty string, which the blank check above treats as
                    // nothing to restore.
                    mMessages.put(mSubmitOrderProduct.getShop().getId(), s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            // Attached only after the stored text is restored, so only later edits by the user
            // reach the map.
            viewHolder.mEtMessage.addTextChangedListener(viewHolder.mMessageWatcher);
        }

        return convertView;
    }

    /**
     * The source value decides whether quantity controls show for every row; typed messages are
     * not cleared.
     */
    public void refresh(List<SubmitOrderProduct> submitOrderProducts, String from) {
        this.mSubmitOrderProducts = submitOrderProducts;
        this.mProductFrom = from;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so its contents reflect whatever the user has typed so far.
     */
    public Map<String, String> getMessages() {
        return mMessages;
    }

    public List<SubmitOrderProduct> getSubmitOrderProducts() {
        return mSubmitOrderProducts;
    }
}
