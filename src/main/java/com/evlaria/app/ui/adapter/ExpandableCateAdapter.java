/*
 * Adapts a two-level product catalog for an ExpandableListView. Each ProductCatalog in mGroups is
 * a group, and the entries of its getSubTag list are its children. Both levels use the same row
 * layout: children are indented by two tabs, and groups carry an arrow that reflects their
 * expanded state. update is the only way to load data, and it copies the given list's entries into
 * the internal list.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.LogUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.ProductCatalog;

import java.util.ArrayList;
import java.util.List;

public class ExpandableCateAdapter extends BaseExpandableListAdapter {
    /**
     * Owned by the adapter and never replaced. update clears it and refills it.
     */
    private List<ProductCatalog> mGroups = new ArrayList<ProductCatalog>(); 
    private Context                   mContext;

    public ExpandableCateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ProductCatalog getChild(int groupPosition, int childPosition) {
        ProductCatalog parent = mGroups.get(groupPosition);
        if (null != parent && null != parent.getSubTag()) {
            // An out-of-range child position is caught here, so callers get null instead of an
            // exception.
            try {
                return parent.getSubTag().get(childPosition);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_catalog_group_item, null);
            holder = new Holder();
            holder.mItemTag = (TextView) convertView.findViewById(R.id.search_catalog_tag);
            holder.mItemIcon = (ImageView) convertView.findViewById(R.id.search_catalog_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProductCatalog cate = getChild(groupPosition, childPosition);
        if (null != cate) {
            // Two leading tabs indent child labels under their group. A null child leaves the
            // recycled text in place.
            holder.mItemTag.setText("\t\t" + cate.getTagName());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        // A null sub-tag list or a bad group index is caught and logged, and the group then
        // reports 0 children.
        try {
            count = mGroups.get(groupPosition).getSubTag().size();
        } catch (Exception e) {
            LogUtil.e("----> getChildrenCount.exception");
        }
        return count;
    }

    @Override
    public ProductCatalog getGroup(int groupPosition) {
        // Unlike getChild, this does not guard the index, so an out-of-range group position
        // throws.
        return mGroups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_catalog_group_item, null);

            holder = new Holder();
            holder.mItemTag = (TextView) convertView.findViewById(R.id.search_catalog_tag);
            holder.mItemIcon = (ImageView) convertView.findViewById(R.id.search_catalog_img);
            holder.mItemPos = groupPosition;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ProductCatalog cate = mGroups.get(groupPosition);
        if (null != cate) {
            holder.mItemTag.setText(cate.getTagName());
            // Only groups with at least one sub-tag get an arrow: down when expanded, right when
            // collapsed. Other groups have the icon cleared, so a recycled row drops its old
            // arrow.
            if (null != cate.getSubTag() && cate.getSubTag().size() > 0) {
                if (isExpanded) {
                    holder.mItemIcon.setImageResource(R.drawable.common_down_arrow);
                } else {
                    holder.mItemIcon.setImageResource(R.drawable.common_right_arrow_ic);
                }
            } else {
                holder.mItemIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when the data is replaced, so they are reported as
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empties the groups and notifies at once, so the view sees the empty state before any refill.
     */
    private void clear() {
        mGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the adapter with no groups. Otherwise the entries are copied in,
     * and the second notify draws the new data.
     */
    public void update(List<ProductCatalog> list) {
        clear();
        if (null != list && list.size() > 0) {
            mGroups.addAll(list);
        }
        notifyDataSetChanged();
    }

    class Holder {
        int         mItemPos;

        ImageView   mItemIcon;
        TextView    mItemTag;
    }

}
