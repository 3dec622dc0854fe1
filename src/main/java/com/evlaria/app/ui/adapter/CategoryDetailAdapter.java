/*
 * Backs a selectable list of categories in which each row shows the name, plus a check mark and
 * highlight color when the category's select flag is set. Selection is set from outside by
 * selectCategory, which sets the flag on matching ids and clears it on the rest before refreshing.
 * getSelectedCategory reads the flag back. Taps pass through a CategoryClickListener to the
 * OnCategorySelectListener registered here.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;

import java.util.List;

public class CategoryDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;

    public CategoryDetailAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * Returns the first flagged category in list order, or null for an empty list or when none is
     * flagged.
     */
    public Category getSelectedCategory() {
        if (!ListUtil.isEmpty(categories)) {
            for (Category category : categories) {
                if (category.isSelect()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * There is no range check here, so an out-of-range position makes List.get throw.
     */
    public Category getCategory(int position) {
        return categories.get(position);
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Puts the entry for the whole requested category at the top of the list set last.
     */
    public void setRequestCategory(Category category) {
        // Inserts into the very list object passed to setCategories or the constructor, so the
        // caller's list also gains the entry and getCount grows by one.
        categories.add(0, category);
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
        return position;
    }

    OnCategorySelectListener listener;

    public void setCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Ids are compared as strings, e.g. "12" matches a category whose getId gives 12. A blank id
     * or an empty list changes nothing and triggers no refresh, and several categories sharing an
     * id would all be flagged.
     */
    public void selectCategory(String categoryId) {
        if (StringUtil.isNotBlank(categoryId)) {
            if (ListUtil.isNotEmpty(categories)) {
                for (Category category : categories) {
                    if (categoryId.equals(String.valueOf(category.getId()))) {
                        category.setSelect(true);
                    } else {
                        category.setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new CategoryDetailViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_category_detail_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.category_detail_item_id_name);
            holder.check = (ImageView) convertView.findViewById(R.id.category_detail_item_id_check);
            convertView.setTag(holder);
        } else {
            holder = (CategoryDetailViewHolder) convertView.getTag();
        }

        Category category = categories.get(position);
        holder.name.setText(category.getName());

        // Both branches set visibility and color because a recycled row may still show another
        // category's state; INVISIBLE keeps the check mark's space so the layout does not shift.
        if (category.isSelect()) {
            holder.check.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.common_yellow));
        } else {
            holder.check.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#858585"));
        }

        convertView.setOnClickListener(new CategoryClickListener(CategoryDetailAdapter.this, category, position));
        return convertView;
    }
}
