/*
 * Shows debit card bank groups as rows, each with a group label and a nested NoScrollListView
 * driven by its own BankItemListAdapter. All nested adapters share the BankActivity and
 * SubmitOrderResult given here. refresh and addItems change the backing list and redraw.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.DebitCardBanks;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.ui.activity.BankActivity;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class DebitCardAdapter extends BaseAdapter {
    private BankActivity             mContext;
    private LayoutInflater           mInflater;
    private List<DebitCardBanks>     mItems;
    /**
     * Handed as is to each nested BankItemListAdapter.
     */
    private SubmitOrderResult mSubmitOrderResult;

    public DebitCardAdapter(BankActivity context, List<DebitCardBanks> items, SubmitOrderResult submitOrderResult) {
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
    public DebitCardBanks getItem(int position) {
        // Gives null for a null or empty list, or for a position beyond the last item.
        return (null == mItems || mItems.size() <= 0 || position > mItems.size() - 1) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before any view work, so the position must index an existing entry of mItems.
        final DebitCardBanks value = mItems.get(position);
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
        // The "hot" key is displayed as the fixed label 常用. Any other key is shown unchanged.
        if ("hot".equals(value.getKeyName())) {
            holder.key.setText("常用");
        } else {
            holder.key.setText(value.getKeyName());
        }
        // Rebuilt per bind so a recycled row never keeps the card list of the group it showed
        // before.
        holder.backList.setAdapter(new BankItemListAdapter(mContext, value.getmCardList(), mSubmitOrderResult,
                value.getKeyName()));
        return convertView;
    }

    public void refresh(List<DebitCardBanks> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Non-empty input is appended to the existing list, which must be mutable. Null or empty input
     * replaces the items through refresh.
     */
    public void addItems(List<DebitCardBanks> list) {
        if (ListUtil.isNotEmpty(list)) {
            this.mItems.addAll(list);
            notifyDataSetChanged();
        } else {
            refresh(list);
        }
    }

    /**
     * Hands out the live backing list, not a copy.
     */
    public List<DebitCardBanks> getAllItems() {
        return this.mItems;
    }

    class Holder {

        public TextView key;

        public NoScrollListView backList;

    }

}
