/*
 * Feeds quantity choices to a wheel widget, one text row per Integer held in an internal list.
 * update fills that list and tells the wheel to redraw.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.evlaria.app.R;
import com.evlaria.app.ui.widget.wheel.adapters.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuNumberAdapter extends AbstractWheelAdapter {
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Internal list that update clears before copying in the new values; null or empty input
     * leaves it empty.
     */
    private List<Integer> datas = new ArrayList<Integer>();

    private float mDensity = 1.0f;

    public ProductSkuNumberAdapter(Context ctx) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDensity = DeviceUtil.getDevice(ctx).getDensity();
    }

    public void update(List<Integer> list) {
        datas.clear();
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
        Holder holder;
        // A new row inflates the layout and stores a Holder in its tag; a reused row reads the
        // Holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_product_detail_sku_num, null);
            holder = new Holder();
            holder.mItemNum = (TextView) convertView.findViewById(R.id.product_detail_sku_num);
            // The minimum row height is derived from the number text size scaled by density.
            convertView.setMinimumHeight((int) (holder.mItemNum.getTextSize() * mDensity));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Integer item = datas.get(index);

        // Null entries are skipped, so a reused row keeps its previous number.
        if (item != null) {
            holder.mItemNum.setText(String.valueOf(item));
        }

        return convertView;
    }

    class Holder {
        TextView mItemNum;
    }
}
