/*
 * Shows spec names as fixed-width chips for ProductSpecActivity and styles the selected ones
 * differently. Selection lives in each RecoSpec's select flag. SpecClickListener flips that flag
 * and informs the activity, and selectSpecNames resets all flags from a list of names. Each cell
 * view is created once with a SpecItemHolder tag and rebound on reuse.
 */
package com.evlaria.app.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.RecoSpec;
import com.evlaria.app.ui.activity.ProductSpecActivity;
import com.evlaria.app.utils.EvlaRiaUtil;

import java.util.List;

public class SpecListAdapter extends BaseAdapter {
    /**
     * Package-visible so SpecClickListener can add and remove names and read the selected count.
     */
    ProductSpecActivity activity;
    private LayoutInflater inflater;
    private int itemWidth;
    private List<RecoSpec> specs;

    public SpecListAdapter(ProductSpecActivity activity, List<RecoSpec> specs) {
        this.activity = activity;
        this.specs = specs;
        this.inflater = LayoutInflater.from(activity);

        // Screen width minus dip2px of 40, split in four with integer division. If that offset is
        // 120 on a 1080-pixel screen, each chip is 240 pixels wide.
        itemWidth = (DeviceUtil.getDevice(this.activity).getWidth() - EvlaRiaUtil.dip2px(this.activity, 40.0f)) / 4;
    }

    public RecoSpec getSpec(int position) {
        // No bounds check; positions are expected to come within getCount.
        return this.specs.get(position);
    }

    public void setSpecs(List<RecoSpec> specs) {
        this.specs = specs;
        this.notifyDataSetChanged();
    }

    public void selectSpecNames(List<String> specNames) {
        // An empty name list clears every selection; this branch walks specs directly, so specs
        // must be set.
        if (ListUtil.isEmpty(specNames)) {
            for (RecoSpec data : this.specs) {
                data.setSelect(false);
            }
            this.notifyDataSetChanged();
        } else {
            if (!ListUtil.isEmpty(specs)) {
                for (RecoSpec data : this.specs) {
                    // Each spec is marked selected or not by whether its name is in the list, so
                    // earlier selections that are not listed are cleared.
                    if (specNames.contains(data.getSpecName())) {
                        data.setSelect(true);
                    } else {
                        data.setSelect(false);
                    }
                }
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.specs);
    }

    @Override
    public Object getItem(int position) {
        return this.getSpec(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        SpecItemHolder holder = null;
        RecoSpec data = this.specs.get(position);

        if (convertView == null) {
            view = this.inflater.inflate(R.layout.layout_spec_item, null);
            holder = new SpecItemHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.product_spec_id_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SpecItemHolder) convertView.getTag();
        }

        // The width is set on every bind, including for recycled cells.
        holder.nameText.getLayoutParams().width = itemWidth;
        holder.nameText.setText(data.getSpecName());
        if (data.isSelect()) {
            holder.nameText.setBackgroundResource(R.drawable.spec_set_item_blue_border);
            holder.nameText.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            holder.nameText.setBackgroundResource(R.drawable.spec_set_item_border);
            holder.nameText.setTextColor(Color.parseColor("#ff777777"));
        }
        holder.nameText.setOnClickListener(new SpecClickListener(this, data));

        return view;
    }
}
