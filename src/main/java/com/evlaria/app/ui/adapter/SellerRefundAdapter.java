/*
 * Lists a seller's refund orders, each row showing the buyer, the time left, the status, a nested
 * list of products and the refund fees. getView inflates a row once with its own
 * SellerOrderItemAdapter in the "ORDER_REFUND" mode, keeps both in a SellerRefundHolder tag, and
 * on reuse only hands the nested adapter the new item's products. A tap on the button opens the
 * order's seller detail, while a tap on the row or on its product list opens the refund progress
 * page in a web screen.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.SellerRefundItem;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.sdk.util.StringUtil2;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class SellerRefundAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    private List<SellerRefundItem> items;

    public SellerRefundAdapter(Context context, List<SellerRefundItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<SellerRefundItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Appends only when the current list already holds entries; with a null or empty list the call
     * leaves the data unchanged, so the first page has to arrive through setItems.
     */
    public void addItems(List<SellerRefundItem> items) {
        if (ListUtil.isNotEmpty(this.items)) {
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SellerRefundHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_refund_seller_item, null);
            holder = new SellerRefundHolder(this);
            holder.buyerView = (TextView) convertView.findViewById(R.id.order_list_id_buyer);
            holder.dueTimeView = (TextView) convertView.findViewById(R.id.order_refund_duetime);
            holder.statusView = (TextView) convertView.findViewById(R.id.order_list_id_refund_status);
            holder.productList = (NoScrollListView) convertView.findViewById(R.id.order_list_id_product_info);
            holder.feeView = (TextView) convertView.findViewById(R.id.order_list_id_profuct_logistic_fee);
            holder.singleButton = (TextView) convertView.findViewById(R.id.single_button);
            // Created with no items once per inflated row, so recycled rows reuse one nested
            // adapter and each bind only passes it the current item's products.
            holder.productAdapter = new SellerOrderItemAdapter(context, null, "ORDER_REFUND");
            holder.productList.setAdapter(holder.productAdapter);
            convertView.setTag(holder);
        } else {
            holder = (SellerRefundHolder) convertView.getTag();
        }
        final SellerRefundItem item = items.get(position);
        if (StringUtil2.isNotBlank(item.getBuyerNick())) {
            holder.buyerView.setText(context.getString(R.string.order_buyer_nick, item.getBuyerNick()));
        } else {
            // A blank nick still goes through the format string, so the row keeps its label with
            // an empty name.
            holder.buyerView.setText(context.getString(R.string.order_buyer_nick, ""));
        }
        if (StringUtil2.isNotBlank(item.getSurplusTimeStr())) {
            holder.dueTimeView.setText(item.getSurplusTimeStr());
        } else {
            holder.dueTimeView.setText("");
        }
        if (StringUtil2.isNotBlank(item.getStatusStr())) {
            holder.statusView.setText(item.getStatusStr());
        } else {
            holder.statusView.setText("");
        }
        holder.productAdapter.setItems(item.getProductItems());
        // The goods and postage fees fill the two placeholders of the format string, and the
        // result is parsed as HTML so that markup in the resource renders.
        holder.feeView.setText(Html.fromHtml(context.getString(R.string.order_back_refund_fee, item.getRefundGoodsFee(),
                item.getRefundPostageFee())));
        holder.singleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goOrderSellerDetailActivity(context, item.getOrderId());
            }
        });
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goWebActivity(context, item.getRefundProgress(), "");
            }
        });
        // The nested list has its own touch listener; on finger lift it opens the same refund
        // progress page as the row click, this time passing the status text as the web screen's
        // second argument.
        holder.productList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    IntentManager.goWebActivity(context, item.getRefundProgress(), item.getStatusStr());
                }
                // Returning false leaves the event unconsumed, so the nested list still handles
                // the touch itself.
                return false;
            }
        });
        return convertView;
    }
}
