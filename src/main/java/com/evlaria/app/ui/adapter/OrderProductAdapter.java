/*
 * Shows the products of an order being confirmed as a read-only list. Each row shows the image,
 * name, SKU text, price and quantity, and only the image reacts to taps, opening the product
 * detail page. The product list can be swapped through setItems, which refreshes the list view.
 * getView fills row widgets cached in an OrderProductViewHolder kept in the row tag.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 确认订单页面的商品列表
 */
public class OrderProductAdapter extends BaseAdapter{

    private List<OrderProductDetail> items;
    Context context;
    
    public OrderProductAdapter(Context context, List<OrderProductDetail> products) {
        this.context = context;
        items = products;
    }
    
    /**
     * Replaces the list reference and notifies observers so the list view redraws with the new
     * rows.
     */
    public void setItems(List<OrderProductDetail> items){
        this.items = items;
        notifyDataSetChanged();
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
    
    /**
     * Returning false for every position makes every row non-selectable, so row taps are not
     * delivered as item clicks. The image listener set in getView is the only tap target.
     */
    @Override
    public boolean isEnabled(int position) {
        
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        OrderProductViewHolder holder;
        // Rows are inflated and their widgets looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new OrderProductViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_submit_order_detail_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.submit_order_product_detail_id_img);
            holder.name = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_name);
            holder.sku = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_sku);
            holder.price = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_price);
            holder.skuNum = (TextView) convertView.findViewById(R.id.submit_order_product_detail_id_sku_num);
            convertView.setTag(holder);
        } else {
            holder = (OrderProductViewHolder)convertView.getTag();
        }
        
        if(ListUtil.isNotEmpty(items)){
            final OrderProductDetail detail = items.get(position);
            
            // The listener is set on each bind because a recycled row may now show another
            // product, and detail is final so the listener captures this row's product.
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goProductDetailActivityA(context, detail.getId(), "evlaria");
                }
            });
            // The shared application image loader fills the image using the default display
            // options.
            EvlaRiaApplication.mImageLoader.displayImage(detail.getImgUrl(), holder.image, EvlaRiaApplication.mImageDefaultOptions);

            holder.name.setText(detail.getName());
            holder.sku.setText(detail.getSkuStr());
            // Price and amount get fixed text prefixes. A price of 12.5 shows as "￥: 12.5" and an
            // amount of 2 shows as "x2".
            holder.price.setText("￥: " + detail.getPrice());
            holder.skuNum.setText("x" + detail.getAmount());
            
        }
        
        
        return convertView;
    }
    
}
