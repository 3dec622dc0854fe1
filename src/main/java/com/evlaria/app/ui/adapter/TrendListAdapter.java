/*
 * Lists FeedItems, one row each, with a date header, the user's avatar, nick and time, a like
 * count and a nested GridView of that user's feeds. Each row's grid is drawn by a TrendGridAdapter
 * kept in the row's holder. getView reuses that adapter and gives it the current item's feeds,
 * user id and row index, so a recycled row redraws its grid for the new item. setProductLiked and
 * clearProductLiked mark every Feed matching a product id as liked or unliked, adjust its count
 * and redraw.
 */
package com.evlaria.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.XQImageLoadingListener;
import com.torbeno.android.sdk.utils.ListUtil;
import com.torbeno.android.sdk.utils.StringUtil;
import com.evlaria.app.R;
import com.evlaria.app.data.bean.base.Feed;
import com.evlaria.app.data.bean.base.FeedItem;
import com.evlaria.app.sdk.core.anlysis.HeatMap;
import com.evlaria.app.system.global.IntentManager;
import com.evlaria.app.system.global.EvlaRiaApplication;
import com.evlaria.app.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class TrendListAdapter extends BaseAdapter {
    Context context;

    private LayoutInflater inflater;
    private List<FeedItem> feedItems;

    /**
     * The today label is read from resources once in the constructor, and each getView compares
     * the item's date against it.
     */
    private String todayLabel;

    public TrendListAdapter(Context context, List<FeedItem> feedItems) {
        this.context = context;
        this.feedItems = feedItems;
        inflater = LayoutInflater.from(context);
        todayLabel = context.getString(R.string.common_today);
    }

    /**
     * Returns null for a null or empty list or for a position past the end. A negative position
     * still reaches get and throws.
     */
    public FeedItem getFeedItem(int position) {
        if(feedItems == null || feedItems.size() <= 0){
            return null;
        }

        if(position > (feedItems.size() - 1)){
            return null;
        }

        return feedItems.get(position);
    }

    public void setProductLiked(String productId){
        if(ListUtil.isNotEmpty(feedItems)){
            for(FeedItem feedItem: feedItems){
                if(ListUtil.isNotEmpty(feedItem.getFeeds())){
                    for(Feed feed: feedItem.getFeeds()){
                        // The id is compared as text: "42" matches a feed whose getProductId() is
                        // 42. A null productId throws on the first feed checked.
                        if (productId.equals(feed.getProductId()+"")) {
                            feed.setHasFaver(true);
                            feed.setFavNum(feed.getFavNum() + 1);
                            // This runs once per match, so a product that appears under several
                            // items has each copy's count raised by one, with a notify each time.
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    public void setFeedItems(List<FeedItem> feedItems){
        this.feedItems = feedItems;
        notifyDataSetChanged();
    }

    public void clearProductLiked(String productId){
        if(ListUtil.isNotEmpty(feedItems)){
            for(FeedItem feedItem: feedItems){
                if(ListUtil.isNotEmpty(feedItem.getFeeds())){
                    for(Feed feed: feedItem.getFeeds()){
                        if (productId.equals(feed.getProductId()+"")) {
                            feed.setHasFaver(false);
                            // Mirrors setProductLiked. The count is decremented with no lower
                            // bound applied.
                            feed.setFavNum(feed.getFavNum() - 1);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return ListUtil.getCount(feedItems);
    }

    @Override
    public Object getItem(int position) {
        return getFeedItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedItem item = feedItems.get(position);

        List<Feed> feeds = item.getFeeds();
        // When there are more than six feeds, the list is copied before a blank Feed is appended,
        // so the item's own list stays unchanged. For example, 8 feeds become 9 entries, of which
        // the grid draws six.
        if(item.getFeedsSize() > 6){
            feeds = new ArrayList<Feed>(feeds);
            feeds.add(new Feed());
        }

        TrendViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_trend_list_item, null);
            viewHolder = new TrendViewHolder(this);
            viewHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.trend_id_root);
            viewHolder.dateText = (TextView)convertView.findViewById(R.id.trend_id_date);
            viewHolder.avatarImage = (RoundImageView)convertView.findViewById(R.id.trend_id_avatar);
            viewHolder.nickText = (TextView)convertView.findViewById(R.id.trend_id_nick);
            viewHolder.timeText = (TextView)convertView.findViewById(R.id.trend_id_time);
            viewHolder.likedNumText = (TextView)convertView.findViewById(R.id.trend_id_liked_num);
            viewHolder.feedGrid = (GridView)convertView.findViewById(R.id.trend_id_grid);
            // The grid adapter is created once per inflated row, with the data of the item first
            // shown there. Recycled rows keep it and receive new data through setFeeds below.
            viewHolder.gridAdapter = new TrendGridAdapter(context, feeds, item.getUserId());
            viewHolder.feedGrid.setAdapter(viewHolder.gridAdapter);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (TrendViewHolder)convertView.getTag();
        }

        // This is set before setFeeds triggers the grid's redraw, so clicks in the grid report
        // this row.
        viewHolder.gridAdapter.position = position;

        //date
        if(todayLabel.equals(item.getDate()) || StringUtil.isBlank(item.getDate())){
            viewHolder.dateText.setVisibility(View.GONE);
        }else{
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(item.getDate());
        }

        //user
        EvlaRiaApplication.mImageLoader.displayImage(item.getAvatarPath(),
                viewHolder.avatarImage, EvlaRiaApplication.mImageAvatarDefaultOptions, new XQImageLoadingListener(context));
        viewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeatMap.getInstance().recordHotSpotAt("stroll_people_user", "header", position+1);
                IntentManager.goUserShowActivity(context, item.getUserId(), 1);
            }
        });
        viewHolder.nickText.setText(item.getNickName());

        //time
        viewHolder.timeText.setText(item.getTime());

        //feed
        viewHolder.likedNumText.setText(context.getString(R.string.trend_like_num, item.getFeedsSize()));
        // setFeeds calls notifyDataSetChanged, so the nested grid redraws on every getView of this
        // row.
        viewHolder.gridAdapter.setFeeds(feeds, item.getUserId());

        return convertView;
    }
}
