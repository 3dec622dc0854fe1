/*
 * Shows SKU labels as text buttons, one per string. update copies the given strings into the
 * adapter's own list, so later changes to the caller's list show only after update runs again. A
 * null or empty list clears every button.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class NewProductSkuAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context ctx;
    private float mDensity = 1;
    /**
     * Owned by the adapter and never replaced; update only clears and refills it.
     */
    private List<String> datas = new ArrayList<String>();

    public NewProductSkuAdapter(Context ctx) {
        this.ctx = ctx;
        mInflater = LayoutInflater.from(ctx);
        mDensity = DeviceUtil.getDevice(ctx).getDensity();
    }

    /**
     * 更新
     * 
     * @param list
     */
    public void update(List<String> list) {
        datas.clear();
        if (null != list && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.isNotEmpty(datas) ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows recycle through the Holder tag, and every bind resets both the button's text and
        // its tag.
        Holder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.layout_product_sku_item, null);
            holder = new Holder();
            holder.mItemSku = (TextView) convertView.findViewById(R.id.product_sku_item_btn);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String item = datas.get(position);
        // Blank entries clear the button's text and tag.
        if (StringUtil.isNotBlank(item)) {
            holder.mItemSku.setText(item);
            // The label is also stored as the button's tag, so code that has only the button can
            // still read which SKU it shows.
            holder.mItemSku.setTag(item);
        } else {
            holder.mItemSku.setText("");
            holder.mItemSku.setTag(null);
        }

        return convertView;
    }

    class Holder {
        TextView mItemSku;
    }
}
