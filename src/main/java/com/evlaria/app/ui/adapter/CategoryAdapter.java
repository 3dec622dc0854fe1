/*
 * Backs a list of categories whose rows show the category name and its logo. The application's
 * image loader draws the logo into one of two image views, chosen by the display mode. The list
 * starts empty and is replaced whole through setCategories, which refreshes the view. Rows reuse
 * inflated views through a CategoryViewHolder kept as the view tag, which also records the row's
 * current position.
 */
package com.evlaria.app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.system.global.EvlaRiaApplication;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private List<Category> categories = new ArrayList<Category>();
    private Activity activity;
    /**
     * Mode 1 draws the logo in the first-image view; any other value uses the regular image view.
     */
    private int displayMode;

    public CategoryAdapter(Activity activity, int displayMode) {
        this.activity = activity;
        this.displayMode = displayMode;
    }

    /**
     * Returns null for a null or empty list or a position past the end; negative positions are not
     * guarded.
     */
    public Category getCategory(int position) {
        if (categories != null && categories.size() > 0) {
            if (position <= (categories.size() - 1)) {
                return categories.get(position);
            }
        }
        return null;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(categories);
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_category, null);
            holder = new CategoryViewHolder(this);
            holder.definition = (TextView) convertView.findViewById(R.id.product_list_definition);
            holder.firstImage = (ImageView) convertView.findViewById(R.id.product_list_first_image);
            holder.image = (ImageView) convertView.findViewById(R.id.product_list_image);
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
            // The position is refreshed on reuse too, since a recycled holder still carries the
            // row it last showed.
            holder.position = position;
        }
        Category category = categories.get(position);
        // A null entry leaves the recycled view showing whatever it last held.
        if (category != null) {
            String logo = category.getLogo();
            // Both visibilities are set in each branch so a recycled row never shows both images
            // at once.
            if (displayMode == 1) {
                EvlaRiaApplication.mImageLoader.displayImage(logo, holder.firstImage, EvlaRiaApplication.mImageIconOptions, new XQImageLoadingListener(activity));
                holder.firstImage.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
            } else {
                EvlaRiaApplication.mImageLoader.displayImage(logo, holder.image, EvlaRiaApplication.mImageIconOptions, new XQImageLoadingListener(activity));
                holder.image.setVisibility(View.VISIBLE);
                holder.firstImage.setVisibility(View.GONE);
            }
            holder.definition.setText(category.getName());
        }
        return convertView;
    }
}
