/*
 * Fills a grid with ActionItem cells, each a square image plus a like count. getView inflates or
 * recycles a cell, keeps its views in a ProductGridViewHolder, and attaches fresh listeners bound
 * to the current item: ProductItemClickListener for the cell, LikeClickListener for the like text
 * and ProductImageLoadingListener for the image load. setItems swaps the list and asks the grid to
 * redraw.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.DeviceUtil;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ActionItem;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.List;

public class ProductGridAdapter extends BaseAdapter {
    private   List<ActionItem> items;
    private LayoutInflater inflater;
    private int position;
    private int itemSize;
    Activity activity;
    public ProductGridAdapter(Activity activity,List<ActionItem> items,int position) {

        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.position = position;
        // Example: a 1080-pixel-wide screen at density 3 gives (1080 - 36 * 3) / 2 = 486 pixels
        // per side, truncated to int.
        DeviceUtil.Device device = DeviceUtil.getDevice(this.activity);
        // two square cells per row, 36dp of total horizontal spacing
        this.itemSize = (int)((device.getWidth() - 36 * device.getDensity()) / 2);
    }
    
    public ActionItem getActionItem(int position){
        // Returns null when the list is null or empty or the position is past the end; a negative
        // position is not checked here.
        return items != null && items.size() > 0 && position <= items.size() - 1 ?  items.get(position):null;
    }
    
    public void setItems(List<ActionItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(this.items);
    }

    @Override
    public Object getItem(int position) {
        return getActionItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductGridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_product_grid_item,  null);
            holder = new ProductGridViewHolder(this);
            holder.root = (LinearLayout) convertView.findViewById(R.id.product_grid_id_root);
            holder.image = (ImageView) convertView.findViewById(R.id.product_grid_id_image);
            holder.likeText = (TextView) convertView.findViewById(R.id.product_grid_id_islike);
            
            convertView.setTag(holder);
        } else {
            // A recycled cell may have been switched to FIT_CENTER by ProductImageLoadingListener
            // after its last image loaded, so it is set back to FIT_XY for the next load.
            holder = (ProductGridViewHolder) convertView.getTag();
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        }

       // Indexes the list directly, so getView relies on items being non-null whenever getCount is
       // above zero.
       final ActionItem item = items.get(position);
       // Listeners are rebuilt on every bind so a recycled cell acts on the item it now shows, not
       // the one it first held.
       holder.root.setOnClickListener(new ProductItemClickListener(this, item));
       
        // Edits the image's existing LinearLayout params in place to make it itemSize square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;

        EvlaRiaApplication.mImageLoader.displayImage(item.getImage(), holder.image, EvlaRiaApplication.mImageDefaultOptions,new ProductImageLoadingListener(this, activity));
        
        // The heart icon follows isHasFaver, and the label shows the favourite count through the
        // topic_more_islike format string.
        if(item.isHasFaver()){
          holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_like, 0, 0, 0);
        }else{
          holder.likeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_unlike, 0, 0, 0);
        }
        holder.likeText.setText(activity.getString(R.string.topic_more_islike, item.getFavNum()));
        
        // LikeClickListener receives the holder, giving it this cell's views.
        holder.likeText.setOnClickListener(new LikeClickListener(this, item, holder));

        return convertView;
    }

}
