/*
 * Shows a page of exactly two rows. Row 0 holds a category grid and two tab labels. Row 1 shows a
 * product grid through a nested ProductAdapter when mCurrentTab is 0, or a feed list through
 * PeopleLikeAdapter otherwise. Three lists, set by the refresh methods and extended by the add
 * methods, feed the nested adapters. Each setter calls notifyDataSetChanged, so getView binds both
 * rows again and pushes the current lists into the nested adapters. addFaver and delFaver update
 * like state in whichever list holds the given id.
 */
package com.evlaria.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeno.android.sdk.utils.ListUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Category;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.data.bean.base.Product;
import com.evlaria.app.ui.widget.NoScrollGridView;
import com.evlaria.app.ui.widget.NoScrollListView;

import java.util.List;

public class ProductAllAdapter extends BaseAdapter {

    private List<Category> mCategories;
    private List<Product> mProducts;
    private List<FeedItem> mFeeditems;
    private Activity mActivity;
    /**
     * 0 highlights "selected" and shows the product grid; any other value acts as the people-like
     * tab.
     */
    private int mCurrentTab = 0;

    public ProductAllAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep row 0's recycled view away from row 1, so the holder casts in
        // getView stay valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Row 0 is the header type and every other position is the content type.
        return position == 0 ? 0 : 1;
    }


    @Override
    public int getCount() {
        // Both rows always exist, even when every list is null or empty.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows do not stand for data items, so there is nothing to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Despite its name, this holds the view type, not a position.
        int currentPosition = getItemViewType(position);
        if (currentPosition == 0  ) {
            final ViewHolder1 holder1 ;
            if (null == convertView) {
                holder1 = new ViewHolder1();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_list_first_item, null);
                holder1.mMgvCategories = (NoScrollGridView)convertView.findViewById(R.id.product_list_id_gridview);
                // Each inflated header builds one CategoryAdapter and reuses it on later binds.
                holder1.mCategoryAdapter = new CategoryAdapter(mActivity, 1);
                holder1.mMgvCategories.setAdapter(holder1.mCategoryAdapter);
                holder1.mTvSelected = (TextView)convertView.findViewById(R.id.product_list_id_selected);
                holder1.mTvPeopleLike = (TextView)convertView.findViewById(R.id.product_list_id_people_like);
                holder1.mViewSelectedLine = convertView.findViewById(R.id.product_list_id_selected_line);
                holder1.mViewPeopleLikeLine = convertView.findViewById(R.id.product_list_id_people_like_line);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1)convertView.getTag();
            }
            // Runs on every bind so the grid follows refreshCategories.
            holder1.mCategoryAdapter.setCategories(mCategories);
            //切换精选与人气选项
            if ( 0 == mCurrentTab ) {
                // The active tab gets yellow text and a yellow underline; the other gets black
                // text and a white underline.
                holder1.mTvSelected.setTextColor(mActivity.getResources().getColor(R.color.common_yellow));
                holder1.mTvPeopleLike.setTextColor(mActivity.getResources().getColor(R.color.common_black));
                holder1.mViewSelectedLine.setBackgroundColor(mActivity.getResources().getColor(R.color.common_yellow));
                holder1.mViewPeopleLikeLine.setBackgroundColor(mActivity.getResources().getColor(R.color.common_white));
            } else {
                holder1.mTvPeopleLike.setTextColor(mActivity.getResources().getColor(R.color.common_yellow));
                holder1.mTvSelected.setTextColor(mActivity.getResources().getColor(R.color.common_black));
                holder1.mViewSelectedLine.setBackgroundColor(mActivity.getResources().getColor(R.color.common_white));
                holder1.mViewPeopleLikeLine.setBackgroundColor(mActivity.getResources().getColor(R.color.common_yellow));
            }

            // changeTab redraws the whole adapter, so both rows bind again with the new tab.
            holder1.mTvSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(0);
                }
            });
            holder1.mTvPeopleLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(1);
                }
            });

        } else {
            final ViewHolder2 holder2 ;
            if (null == convertView) {
                holder2 = new ViewHolder2();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_product_list_second_item, null);
                holder2.mMgvProducts = (NoScrollGridView)convertView.findViewById(R.id.product_list_id_selected);
                holder2.mMlvPeopelLike = (NoScrollListView)convertView.findViewById(R.id.product_list_id_like);
                // PARENT_TYPE 0 makes the nested adapter log stroll_choice heat-map keys.
                holder2.mProductAdapter = new ProductAdapter(mActivity,0);
                holder2.mMgvProducts.setAdapter(holder2.mProductAdapter);
                // Starts with no data; the feed list arrives through refresh in the bind below.
                holder2.mPeopleLikeAdapter = new PeopleLikeAdapter(mActivity, null);
                holder2.mMlvPeopelLike.setAdapter(holder2.mPeopleLikeAdapter);
                convertView.setTag(holder2);
            } else {
                holder2 = (ViewHolder2)convertView.getTag();
            }
            if ( 0 == mCurrentTab ) {
                holder2.mMgvProducts.setVisibility(View.VISIBLE);
                holder2.mMlvPeopelLike.setVisibility(View.GONE);
                // refresh keeps a reference to mProducts, so items appended by addProducts show up
                // in the nested grid as well.
                holder2.mProductAdapter.refresh(mProducts);
            } else {
                holder2.mMgvProducts.setVisibility(View.GONE);
                holder2.mMlvPeopelLike.setVisibility(View.VISIBLE);
                holder2.mPeopleLikeAdapter.refresh(mFeeditems);
            }
        }
        return convertView;
    }

    public void refreshCategories(List<Category> categories) {
        mCategories = categories;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Category>  getCategoryies(){
        return mCategories;
    }

    public void refreshProducts(List<Product> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    public void refreshFeedItems(List<FeedItem> feedItems) {
        mFeeditems = feedItems;
        notifyDataSetChanged();
    }

    public void changeTab(int tab) {
        // Not range-checked; any non-zero tab behaves like 1.
        mCurrentTab = tab;
        notifyDataSetChanged();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    class ViewHolder1 {
        public NoScrollGridView mMgvCategories;
        public TextView mTvSelected;
        public TextView mTvPeopleLike;
        public CategoryAdapter mCategoryAdapter;
        public View mViewSelectedLine;
        public View mViewPeopleLikeLine;
    }

    class ViewHolder2 {
        public NoScrollGridView mMgvProducts;
        public NoScrollListView mMlvPeopelLike;
        public ProductAdapter mProductAdapter;
        public PeopleLikeAdapter mPeopleLikeAdapter;
    }



    //添加新的商品数据
    public void addProducts(List<Product> products) {
        // Appends only when mProducts already has items, so the first page must come through
        // refreshProducts.
        if((ListUtil.isNotEmpty(mProducts)) && (ListUtil.isNotEmpty(products))) {
            mProducts.addAll(products);
            notifyDataSetChanged();
        }
    }
    //添加新的人气数据
    public void addFeedItems(List<FeedItem> feedItems) {
        // Like addProducts: ignored until refreshFeedItems has stored a non-empty list.
        if((ListUtil.isNotEmpty(mFeeditems)) && (ListUtil.isNotEmpty(feedItems))) {
            mFeeditems.addAll(feedItems);
            notifyDataSetChanged();
        }
    }

    /**
     * 商品点赞取消
     * @param productId
     */
    public void delFaver(String productId) {
        // The id is compared as text, so "42" matches product 42; productId must not be null. A
        // match here returns before the feeds are searched.
        if (ListUtil.isNotEmpty(mProducts)) {
            for (Product product : mProducts) {
                if (productId.equals(""+product.getProductId())) {
                    product.setHasFaver(false);
                    product.setFavNum(product.getFavNum()-1);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        if (ListUtil.isNotEmpty(mFeeditems)) {
            for (FeedItem feedItem : mFeeditems) {
                if (ListUtil.isNotEmpty(feedItem.getFeeds())) {
                    for (Feed feed : feedItem.getFeeds()) {
                        if (productId.equals(""+feed.getProductId())) {
                            feed.setHasFaver(false);
                            // A feed's count never drops below zero.
                            if(feed.getFavNum() > 0) {
                                feed.setFavNum(feed.getFavNum() - 1);
                            }
                            notifyDataSetChanged();
                            // break leaves only the inner loop, so each FeedItem is still
                            // searched, and each match redraws.
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * 商品点赞
     * @param productId
     */
    public void addFaver(String productId) {
        // Same search order as delFaver: products first, returning on the first match, then the
        // feeds.
        if(ListUtil.isNotEmpty(mProducts)){
            for (Product product : mProducts) {
                if (productId.equals(""+product.getProductId())) {
                    product.setHasFaver(true);
                    product.setFavNum(product.getFavNum()+1);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        if (ListUtil.isNotEmpty(mFeeditems)) {
            for (FeedItem feedItem : mFeeditems) {
                if (ListUtil.isNotEmpty(feedItem.getFeeds())) {
                    for (Feed feed : feedItem.getFeeds()) {
                        if (productId.equals(""+feed.getProductId())) {
                            feed.setHasFaver(true);
                            // Unlike delFaver, there is no bound check when adding to the count.
                            feed.setFavNum(feed.getFavNum() + 1);
                            notifyDataSetChanged();
                            // Ends the search for this FeedItem only; later FeedItems are still
                            // checked for the same id.
                            break;
                        }
                    }
                }
            }
        }
    }
}
