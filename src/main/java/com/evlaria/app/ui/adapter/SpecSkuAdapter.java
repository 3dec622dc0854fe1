/*
 * Binds a list of Sku objects to rows that show two spec values and have editable price and amount
 * fields. Each input has a TextWatcher that writes the typed text into the Sku stored in the
 * input's tag, so getSkus returns the edited objects. getView sets those tags again on every bind,
 * which keeps edits tied to the right Sku when row views are recycled. updatePriceAmount sets one
 * price and amount on every Sku and redraws the rows.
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
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Sku;

import java.util.ArrayList;

/**
 * One row per SKU: its two spec values and inputs for its price and amount. What is typed goes
 * straight into the row's SKU.
 */
public class SpecSkuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list is kept as passed in, so edits made in the rows change the caller's Sku
     * objects.
     */
    private ArrayList<Sku> skus;

    public SpecSkuAdapter(Context context, ArrayList<Sku> skus) {
        this.inflater = LayoutInflater.from(context);
        this.skus = skus;
    }

    public ArrayList<Sku> getSkus() {
        return skus;
    }

    public void setSkus(ArrayList<Sku> skus) {
        this.skus = skus;
        notifyDataSetChanged();
    }

    /**
     * Gives every SKU the same price and amount.
     */
    public void updatePriceAmount(String price, String amount) {
        // An empty list is skipped, but notifyDataSetChanged still runs so the visible rows redraw
        // with the new values.
        if (ListUtil.isNotEmpty(skus)) {
            for (Sku sku : skus) {
                sku.setPrice(price);
                sku.setAmount(amount);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(skus);
    }

    @Override
    public Sku getItem(int position) {
        // The position must be in range, because it goes straight to the list.
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InputViewHolder holder;
        // Watchers are added only when a row is inflated, so a recycled row keeps one watcher per
        // input and they never stack.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_spec_sku_item, null);
            holder = new InputViewHolder(this);
            holder.container = convertView;
            holder.titleView = (TextView) convertView.findViewById(R.id.spec_sku_id_spec1);
            holder.descView = (TextView) convertView.findViewById(R.id.spec_sku_id_spec2);
            holder.firstInput = (EditText) convertView.findViewById(R.id.spec_sku_id_price);
            holder.secondInput = (EditText) convertView.findViewById(R.id.spec_sku_id_amount);
            // The inputs write into the SKU in their tag, which each bind points at the row's SKU.
            final EditText priceInput = holder.firstInput;
            priceInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A null tag means the row is being bound; the text set during binding is then
                    // not written into any Sku.
                    if (priceInput.getTag() != null) {
                        ((Sku) priceInput.getTag()).setPrice(s.toString().trim());
                    }
                }
            });
            final EditText amountInput = holder.secondInput;
            amountInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (amountInput.getTag() != null) {
                        ((Sku) amountInput.getTag()).setAmount(s.toString().trim());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (InputViewHolder) convertView.getTag();
        }

        // The position picks the Sku that this row, new or recycled, shows now.
        Sku sku = skus.get(position);
        holder.titleView.setText(StringUtil.nullToEmpty(sku.getSpec1()));
        holder.descView.setText(StringUtil.nullToEmpty(sku.getSpec2()));
        // The tags are cleared while the texts are set, so binding does not write back.
        holder.firstInput.setTag(null);
        holder.secondInput.setTag(null);
        holder.firstInput.setText(StringUtil.nullToEmpty(sku.getPrice()));
        holder.secondInput.setText(StringUtil.nullToEmpty(sku.getAmount()));
        // Without this step, a view recycled from row 0 into row 5 would still write typing into
        // row 0's Sku.
        holder.firstInput.setTag(sku);
        holder.secondInput.setTag(sku);
        return convertView;
    }
}
