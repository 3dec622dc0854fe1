/*
 * Supplies one view per product SKU to a wheel widget through AbstractWheelAdapter, showing each
 * SKU's spec and formatted price. update copies the given SKUs into an internal list and signals
 * the wheel to redraw. getItemsCount and getItem then read from that list.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductSku;
import com.evlaria.app.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuAdapter extends AbstractWheelAdapter {
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Owned list that update clears and refills, so later changes to the caller's list do not
     * appear here.
     */
    private List<ProductSku> datas = new ArrayList<ProductSku>();

    private float mDensity = 1.0f;

    public ProductSkuAdapter(Context ctx) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDensity = DeviceUtil.getDevice(ctx).getDensity();
    }

    public void update(List<ProductSku> list) {
        datas.clear();
        // Null or empty input leaves the wheel with no items.
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        this.notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return datas.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_product_detail_sku_item, null);
            Holder holder = new Holder();
            holder.mSpec = (TextView) convertView.findViewById(R.id.product_detail_sku_spec);
            holder.mPrice = (TextView) convertView.findViewById(R.id.product_detail_sku_price);
            // The minimum row height is derived from the spec text size scaled by density.
            convertView.setMinimumHeight((int) (holder.mSpec.getTextSize() * mDensity));
            convertView.setTag(holder);
        }

        ProductSku item = datas.get(index);
        // A null SKU leaves the view's previous text in place.
        if (item != null) {
            Holder holder = (Holder) convertView.getTag();
            holder.mSpec.setText(item.getSpec());
            holder.mPrice.setText(ctx.getString(R.string.product_detail_price,
                    item.getPrice()));
        }
        return convertView;
    }

    class Holder {
        TextView mSpec;
        TextView mPrice;
    }
}
