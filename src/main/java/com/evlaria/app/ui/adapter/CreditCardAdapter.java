/*
 * Feeds a ListView with credit card bank groups, one row per CreditCardBanks entry. Each row shows
 * the group key above a nested NoScrollListView, whose own BankItemListAdapter lists that group's
 * cards. Every nested adapter shares the same BankActivity and SubmitOrderResult. Callers swap or
 * extend the data through refresh and addItems, and both of these trigger a redraw.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CreditCardBanks;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class CreditCardAdapter extends BaseAdapter {
    private BankActivity mContext;
    private LayoutInflater mInflater;
    private List<CreditCardBanks> mItems;
    /**
     * Passed unchanged to every nested BankItemListAdapter, along with the group key.
     */
    private SubmitOrderResult mSubmitOrderResult;

    public CreditCardAdapter(BankActivity context, List<CreditCardBanks> items, SubmitOrderResult submitOrderResult) {
        mContext = context;
        mItems = items;
        mInflater = LayoutInflater.from(mContext);
        mSubmitOrderResult = submitOrderResult;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(mItems);
    }

    @Override
    public CreditCardBanks getItem(int position) {
        // Returns null instead of throwing when the list is null or empty, or when the position is
        // past the last index.
        return (null == mItems || mItems.size() <= 0 || position > mItems.size() - 1) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.layout_bank_list_item, null);
            holder = new Holder();
            holder.key = (TextView) convertView.findViewById(R.id.tv_item_keyname);
            holder.backList = (NoScrollListView) convertView.findViewById(R.id.lv_bank_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An empty or null list skips binding, so the row is returned as inflated or recycled.
        if (ListUtil.isNotEmpty(mItems)) {
            CreditCardBanks value = mItems.get(position);
            // The group keyed "hot" shows the fixed label 常用 rather than its raw key.
            if ("hot".equals(value.getKeyName())) {
                holder.key.setText("常用");
            } else {
                holder.key.setText(value.getKeyName());
            }

            // A new nested adapter is built on every bind, so a recycled row always lists the
            // cards of its current group.
            holder.backList.setAdapter(new BankItemListAdapter(mContext, value.getmCardList(), mSubmitOrderResult, value
                    .getKeyName()));
        }
        return convertView;
    }

    public void refresh(List<CreditCardBanks> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * A non-empty list is appended, so the current list must be non-null and support addAll. A
     * null or empty list is handed to refresh and replaces the items.
     */
    public void addItems(List<CreditCardBanks> list) {
        if (ListUtil.isNotEmpty(list)) {
            this.mItems.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }

    /**
     * Returns the adapter's own list reference rather than a copy.
     */
    public List<CreditCardBanks> getAllItems() {
        return this.mItems;
    }

    class Holder {

        public TextView key;

        public NoScrollListView backList;

    }

}
