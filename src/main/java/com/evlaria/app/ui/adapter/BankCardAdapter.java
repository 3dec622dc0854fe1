/*
 * Backs a list of bank cards for a BankActivity. Each row shows the card's bank name, and shows
 * its bank icon only when the display style equals "hot". Rows reuse inflated views through a
 * BankCardViewHolder kept as the view tag. Every row gets a BankCardClickListener bound to that
 * row's card. That listener reads this adapter's activity and submitOrderResult fields, so the
 * click and submit path shares them.
 */
package com.evlaria.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.CardList;
import com.evlaria.app.data.bean.base.SubmitOrderResult;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.activity.BankActivity;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private List<CardList> cardList;
    private LayoutInflater inflater;
    private String displayStyle;
    BankActivity bankActivity;
    /**
     * Package-visible so BankCardClickListener and BankSubmitListener can read it;
     * BankSubmitListener replaces it with the result returned by the submit request.
     */
    SubmitOrderResult submitOrderResult;

    public BankCardAdapter(BankActivity bankActivity, List<CardList> cardList, SubmitOrderResult submitOrderResult, String displayStyle) {
        this.bankActivity = bankActivity;
        this.cardList = cardList;
        this.inflater = LayoutInflater.from(bankActivity);
        this.submitOrderResult = submitOrderResult;
        this.displayStyle = displayStyle;
    }

    /**
     * Returns null rather than throwing for a null or empty list or a position past the end, e.g.
     * size 3 and position 3 gives null; a negative position is not guarded and reaches List.get.
     */
    public CardList getCard(int position) {
        if (cardList != null && cardList.size() > 0) {
            if (position <= (cardList.size() - 1)) {
                return cardList.get(position);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(cardList);
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly rather than through getCard, so the position must be in range.
        CardList card = cardList.get(position);
        BankCardViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when none is offered for recycling; the holder stored as its
            // tag lets later calls skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.layout_bank_item_list, null);
            holder = new BankCardViewHolder(BankCardAdapter.this);
            holder.icon = (ImageView) convertView.findViewById(R.id.tv_bank_icon_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_bank_name_item);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled view may still carry the previous
        // row's state.
        if("hot".equals(displayStyle)){
            holder.icon.setVisibility(View.VISIBLE);
            EvlaRiaApplication.mImageLoader.displayImage(card.getImg(), holder.icon, EvlaRiaApplication.mImageDefaultOptions, new XQImageLoadingListener(bankActivity));
        }else{
            holder.icon.setVisibility(View.GONE);
        }
        holder.name.setText(card.getBankName());
        // A new listener is set on every call so a recycled row clicks through to its current
        // card, not the one it showed before.
        convertView.setOnClickListener(new BankCardClickListener(BankCardAdapter.this, card));
        return convertView;
    }
}
