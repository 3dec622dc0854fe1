/*
 * Supplies the integer choices shown by a wheel picker, one inflated row per number. update
 * replaces the adapter's own copy of the numbers and fires the wheel's change event, after which
 * getItemsCount and getItem read from that copy. getItem reuses a row handed back by the wheel
 * through the Holder stored in its tag.
 */
package com.torbeno.android.evlaria.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.evlaria.ui.widget.wheel.adapters.AbstractWheelAdapter;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSkuNumberAdapter extends AbstractWheelAdapter {
    
    private Context ctx;
    /**
     * Adapter-owned copy: update copies the elements in, so later edits to the caller's list do
     * not reach the wheel until update is called again.
     */
    private List<Integer> datas = new ArrayList<Integer>();
    private LayoutInflater mInflater;
    
    private float mDensity = 1f;
    
    public ProductSkuNumberAdapter(Context ctx){
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        // Screen density is read once here and later scales each new row's minimum height.
        mDensity = DeviceUtil.getDevice(ctx).getDensity();
    }
    
    public void update(List<Integer> datas){
        // Null or empty input leaves the wheel with zero items, but the change event still fires
        // so the wheel redraws empty.
        this.datas.clear();
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
        notifyDataChangedEvent();
    }
    
    @Override
    public int getItemsCount() {
        return datas.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.layout_product_detail_sku_num, null);
            holder = new Holder();
            holder.mItemNum = (TextView) convertView.findViewById(R.id.product_detail_sku_num);
            // Minimum height is text size times density, e.g. a 28 px text size at density 2.0
            // gives (int) 56.0 = 56 px; it is set only when a row is first inflated.
            convertView.setMinimumHeight((int) (holder.mItemNum.getTextSize() * mDensity));
            convertView.setTag(holder);
        } else { 
            holder = (Holder) convertView.getTag();
        }
        
        // index must be in 0..size-1, or get throws IndexOutOfBoundsException.
        Integer data = datas.get(index);
        // A null entry is skipped, so the TextView keeps whatever text it already had.
        if (data != null) {
            holder.mItemNum.setText(String.valueOf(data));
        }
        
        return convertView;
    }
    
    class Holder {
        TextView mItemNum;
    }

}
