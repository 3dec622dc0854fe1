/*
 * Shows a list of product entries, each with an image, a title, an original price and a market
 * price. Child views are cached in a holder stored in each row's tag. moveItem and removeItem
 * change the backing list in place and then refresh the view. getView fills only the image and the
 * text fields; no listener is attached to the delete or drag-handle views here.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.TaShuoProItem;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class TaShuoProAdapter extends BaseAdapter {

    private List<TaShuoProItem> items;

    private Context context;

    public TaShuoProAdapter(Context context, List<TaShuoProItem> items) {
        this.context = context;
        this.items = items;
    }

    public TaShuoProItem getProItem(int position) {
        return items.get(position);
    }

    /**
     * moveItem removes by object, then inserts at toIndex. For example, [a,b,c] moved from 0 to 2
     * becomes [b,c] and then [b,c,a]. remove(Object) drops the first element equal to tp, so equal
     * entries earlier in the list affect which one moves.
     */
    public void moveItem(int startIndex, int toIndex) {
        TaShuoProItem tp = this.getProItem(startIndex);
        items.remove(tp);
        items.add(toIndex, tp);
        notifyDataSetChanged();
    }

    /**
     * Only the first element equal to tp is removed; if none matches, the list is unchanged but
     * the view is still refreshed.
     */
    public void removeItem(TaShuoProItem tp) {
        items.remove(tp);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.items);
    }

    @Override
    public Object getItem(int position) {
        return this.getProItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaShuoProViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new TaShuoProViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_tashuo_pro_item, null);
            viewholder.deleteView = (ImageView) convertView.findViewById(R.id.tashuo_pro_id_delete);
            viewholder.imageView = (ImageView) convertView.findViewById(R.id.tashuo_pro_id_img);
            viewholder.titleView = (TextView) convertView.findViewById(R.id.tashuo_pro_id_title);
            viewholder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
            viewholder.originalPriceView = (TextView) convertView.findViewById(R.id.tashuo_pro_id_orginal_price);
            viewholder.marketPriceView = (TextView) convertView.findViewById(R.id.tashuo_pro_id_market_price);
            convertView.setTag(viewholder);
        } else {
            viewholder = (TaShuoProViewHolder) convertView.getTag();
        }

        // ----------------------显示图片
        TaShuoProItem tp = this.items.get(position);
        // For a null entry nothing is bound, so a reused row keeps the previous product's image
        // and text.
        if (tp != null) {
            EvlaRiaApplication.mImageLoader.displayImage(tp.getProductImgUrl(), viewholder.imageView,
                    EvlaRiaApplication.mImageDefaultOptions);
            viewholder.titleView.setText(tp.getTitle());
            viewholder.originalPriceView.setText(tp.getOriginalPrice());
            viewholder.marketPriceView.setText(tp.getMarketPrice());
        }

        return convertView;
    }
}
