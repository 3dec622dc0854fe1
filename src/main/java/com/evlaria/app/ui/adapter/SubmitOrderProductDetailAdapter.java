/*
 * Lists the products of one shop inside a row of SubmitOrderProductAdapter, which creates it with
 * a null list and calls refresh each time that row is bound. Each product row shows an image
 * loaded through the application's shared image loader, the name, SKU text, price and the amount
 * as "x" followed by the number. Tapping the image opens the product detail page for that
 * product's id. Because the parent changes amounts in place and then redraws, the shown amount
 * follows the plus and minus buttons.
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
import com.evlaria.app.data.bean.base.OrderProductDetail;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

/**
 * 订单页面中商家中的订单商品Adapter说明:
 */
public class SubmitOrderProductDetailAdapter extends BaseAdapter {

    /**
     * Null until refresh supplies a list; getCount goes through ListUtil.getCount.
     */
    private List<OrderProductDetail> mOrderProductItems;
    private Context mContext;

    class ViewHolder {
        public ImageView mIvProductImg;
        public TextView mTvProductName;
        public TextView mTvProductSku;
        public TextView mTvProductPrice;
        public TextView mTvProductNum;
    }

    public SubmitOrderProductDetailAdapter(Context context, List<OrderProductDetail> orderProductItems) {
        this.mOrderProductItems = orderProductItems;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mOrderProductItems);
    }

    @Override
    public Object getItem(int position) {
        return mOrderProductItems.get(position);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and cached in the tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_submit_order_detail_item, null);
            viewHolder.mIvProductImg = (ImageView) convertView.findViewById(R.id.submit_order_product_detail_id_img);
            viewHolder.mTvProductName = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_name);
            viewHolder.mTvProductSku = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_sku);
            viewHolder.mTvProductPrice = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_price);
            viewHolder.mTvProductNum = (TextView) convertView
                    .findViewById(R.id.submit_order_product_detail_id_sku_num);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards the lookup below when no list has been set yet.
        if (ListUtil.isNotEmpty(mOrderProductItems)) {
            final OrderProductDetail item = mOrderProductItems.get(position);
            // Set again on every bind so a recycled row opens the product it currently shows.
            viewHolder.mIvProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the product detail page for this item's id, with the fixed source
                    // value "evlaria".
                    IntentManager.goProductDetailActivityA(mContext, item.getId(), "evlaria");
                }
            });
            // Uses the application-wide loader and its default display options.
            EvlaRiaApplication.mImageLoader.displayImage(item.getImgUrl(), viewHolder.mIvProductImg,
                    EvlaRiaApplication.mImageDefaultOptions);
            viewHolder.mTvProductName.setText(item.getName());
            viewHolder.mTvProductSku.setText(item.getSkuStr());
            viewHolder.mTvProductPrice.setText(item.getPrice());
            // An amount of 3 shows as "x3".
            viewHolder.mTvProductNum.setText("x" + item.getAmount());
        }

        return convertView;
    }

    /**
     * Replaces the reference outright and redraws; the parent calls this once per bind of its row.
     */
    public void refresh(List<OrderProductDetail> orderProductItems) {
        this.mOrderProductItems = orderProductItems;
        notifyDataSetChanged();
    }
}
